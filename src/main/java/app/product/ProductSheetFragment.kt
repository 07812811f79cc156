package app.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.attrs.ResourceIds
import app.download2.canBeDeleted
import app.extensions.dpToPx
import app.extensions.joinWithAnd
import app.extensions.setTextOrHide
import app.model.CartItem
import app.model.Sheet
import app.orders.CartHelper
import app.orders.PriceFormatter
import app.orders.ViewStyler
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.realm.ObjectChangeSet
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmResults

/**
 * Fragment affichant le detail d'une fiche produit dans un bottom sheet.
 *
 * Monte dans un [AppActivity], affiche la quantite, les options de variation (declinaisons)
 * et le prix total, avec des listeners realtime sur la fiche produit et le panier.
 *
 * ## Deux modes d'utilisation
 *
 * - [openAsDialog] = `true` : dialogue autonome, ferme via [dismiss]
 * - [openAsDialog] = `false` : fragment dans le back stack,
 *   ferme via [androidx.fragment.app.FragmentManager.popBackStack]
 *
 * ## Options de variation
 *
 * Chaque type de variation (taille, couleur, etc.) est affiche comme une rangee
 * [LinearLayout] ouvrant un [SheetVariationTypeFragment] au clic. Le resultat est
 * recu via [onActivityResult] ([requestCodeVariation]).
 */
class ProductSheetFragment() : BottomSheetDialogFragment() {

	/** Activite hote (AppActivity), resolue dans [onCreate]. */
	private lateinit var hostActivity : AppActivity

	/** Id de la fiche produit affichee. */
	private var sheetProductId = ""

	/** Quantite selectionnee. Vaut 1 apres chaque binding, minimum 1. */
	private var quantity = 0

	/** Si `true`, le fragment se ferme via [dismiss], sinon via le back stack de l'activite. */
	private var openAsDialog = false

	/**
	 * Resultats realtime des articles du panier. A chaque changement, la souscription
	 * a la fiche produit est refaite.
	 */
	private var cartItems : RealmResults<CartItem>? = null

	/**
	 * Souscription realtime a la fiche produit. Resiliee dans [onPause]
	 * et refaite a chaque changement du panier (voir [subscribeCart]).
	 */
	private var sheetSubscription : Sheet? = null

	/** Mapping variationTypeId → id d'option selectionnee (null = non choisi). */
	private val selectedOptionIds = LongSparseArray < Long ?>()

	/** Mapping variationTypeId → [LinearLayout] de rangee de variation (pour mise a jour visuelle). */
	private val optionLayouts = LongSparseArray<LinearLayout>()

	companion object {

		/** Cle [Bundle] pour l'id produit fiche. */
		private val keySheetProductId = "sheet_product_id"

		/** Cle [Bundle] pour le mode dialogue. */
		private val keyOpenAsDialog = "openAsDialog"

		/** Cle [onActivityResult] data pour l'id du type de variation. */
		val keyTargetVariationTypeId = "target_variation_type_id"

		/** Cle [onActivityResult] data pour l'id de l'option de variation selectionnee. */
		val keyTargetVariationOptionId = "target_variation_option_id"

		/** Cle [onActivityResult] data pour le titre de l'option de variation selectionnee. */
		val keyTargetVariationOptionTitle = "target_variation_option_title"

		/** Code de requete pour [onActivityResult] du [SheetVariationTypeFragment]. */
		val requestCodeVariation = 888

		/**
		 * Factory methode pour creer une nouvelle instance cote [ProductSheetFragment].
		 *
		 * @param sheetProductId l'id de la fiche produit a afficher
		 * @param openAsDialog si true, le fragment se ferme lui-meme via dismiss,
		 *                     si false la fermeture passe par
		 *                     [androidx.fragment.app.FragmentManager.popBackStack]
		 * @return une nouvelle instance de [ProductSheetFragment] avec les arguments configures
		 */
		fun newInstance(sheetProductId : String, openAsDialog : Boolean) : ProductSheetFragment {
			val fragment = ProductSheetFragment()
			val args = Bundle()
			args.putString(keySheetProductId , sheetProductId)
			args.putBoolean(keyOpenAsDialog , openAsDialog)
			fragment.arguments = args
			return fragment
		}
	}

	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)
		hostActivity = activity as AppActivity
		// Saved state is read first and arguments only as a fallback; onSaveInstanceState writes
		// the same two keys. The !! throws if neither bundle exists, e.g. when the fragment is
		// built without newInstance.
		val args = (savedInstanceState ?: arguments) !!
		// Throws if the bundle has no product id.
		sheetProductId = args.getString(keySheetProductId) !!
		openAsDialog = args.getBoolean(keyOpenAsDialog)
	}

	override fun onCreateView(inflater : LayoutInflater , container : ViewGroup? , savedInstanceState : Bundle?) : View? {
		super.onCreateView(inflater , container , savedInstanceState)
		val fragmentLayout : ViewGroup = inflater.inflate(R.layout.fragment_product , container , false) as ViewGroup

		return fragmentLayout }


	override fun onActivityResult(requestCode : Int , resultCode : Int , data : Intent?) {
		super.onActivityResult(requestCode , resultCode , data)
		if (requestCode == requestCodeVariation && resultCode == Activity.RESULT_OK && data != null) {
			val targetVariationTypeId = data.getLongExtra(keyTargetVariationTypeId , 0L)
			val targetVariationOptionId = data.getLongExtra(keyTargetVariationOptionId , 0L)
			val targetVariationOptionTitle = data.getStringExtra(keyTargetVariationOptionTitle) ?: ""
			// Missing extras default to 0, so an id of 0 is treated as no choice and the row stays
			// unchanged.
			if (targetVariationOptionId != 0L && targetVariationTypeId != 0L) {
				updateSelectedOption(targetVariationTypeId , targetVariationOptionId , targetVariationOptionTitle)
			}
		}
	}

	/**
	 * Met a jour l'option de variation selectionnee pour un type donne.
	 *
	 * Appele depuis [onActivityResult] quand le [SheetVariationTypeFragment] retourne
	 * un choix. Met a jour :
	 * - Le mapping interne [selectedOptionIds] (variationTypeId → optionId)
	 * - Le fond de la rangee (vert = choisi)
	 * - Le libelle de valeur (titre de l'option)
	 * - L'icone check verte devant le libelle du type
	 * - Le prix total via [refreshTotal]
	 *
	 * @param targetVariationTypeId id du type de variation concerne
	 * @param targetVariationOptionId id de l'option selectionnee
	 * @param targetVariationOptionTitle titre de l'option
	 */
	fun updateSelectedOption(
			targetVariationTypeId : Long ,
			targetVariationOptionId : Long ,
			targetVariationOptionTitle : String
	) {
		// Re-reads the sheet; if it no longer exists, the pick is ignored and nothing is updated.
		val sheet = hostActivity.dao.sheets().byId(sheetProductId).findFirst()
		if (sheet != null) {
			selectedOptionIds.put(targetVariationTypeId , targetVariationOptionId)
			val selectedColor = ContextCompat.getColor(hostActivity , R.color.action_button_green)
			// Throws unless the last bindSheet created a row for this type id.
			val variationLayout : LinearLayout = optionLayouts.get(targetVariationTypeId) !!
			val cornerRadius = hostActivity.dpToPx(5f).toFloat()
			ViewStyler.applyRippleBackground(
					view = variationLayout ,
					color = selectedColor ,
					isCroppedCorners = true ,
					cornerRadii = ViewStyler.cornerRadiiForLayoutDirection(true , true , cornerRadius) ,
					borderWidth = hostActivity.dpToPx(1f)
			)
			val textViewVariationOption = variationLayout.findViewById<TextView>(R.id.textViewVariationValue)
			textViewVariationOption.text = targetVariationOptionTitle
			val textViewVariationType = variationLayout.findViewById<TextView>(R.id.textViewVariationLabel)
			val checkIcon = ContextCompat.getDrawable(hostActivity , R.drawable.ic_check_black_24dp) !!
			checkIcon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(selectedColor , BlendModeCompat.SRC_ATOP)
			textViewVariationType.setCompoundDrawablesWithIntrinsicBounds(checkIcon , null , null , null)
			refreshTotal(sheet)
		}
	}

	/**
	 * Ouvre le bottom sheet de choix d'option pour un type de variation donne.
	 *
	 * Deleguee le fragment [SheetVariationTypeFragment] et attend son resultat
	 * via [onActivityResult] ([requestCodeVariation]).
	 *
	 * @param hostActivity l'activite hote pour resoudre le [androidx.fragment.app.FragmentManager]
	 * @param targetVariationTypeId id du type de variation dont on veut choisir une option
	 */
	fun openVariationPicker(hostActivity : AppActivity , targetVariationTypeId : Long) {
		// In dialog mode the picker goes on the activity's manager, otherwise on the parent
		// fragment's child manager. With no parent fragment, nothing opens.
		val fragmentManager = if (openAsDialog) hostActivity.supportFragmentManager else parentFragment?.childFragmentManager
		fragmentManager?.let { fragmentManager ->
			val sheetVariationFragment : SheetVariationTypeFragment = SheetVariationTypeFragment.newInstance(
					sheetProductId = sheetProductId ,
					sheetVariationTypeId = targetVariationTypeId ,
					targetFragment = this@ProductSheetFragment
			)
			sheetVariationFragment.show(fragmentManager , "SheetVariationType")
		}
	}

	/** Souscrit en temps réel à la fiche produit et rebinde la vue à chaque changement. */
	private fun subscribeSheet() {
		// The old result's listener is removed first, so only the newest query can rebind the
		// view.
		sheetSubscription?.removeAllChangeListeners()
		// Async query: the listener runs once the result loads and again on every change to it.
		val sheet = hostActivity.dao.sheets().byIdAsync(sheetProductId).findFirstAsync()
		sheet.addChangeListener { it : Sheet , changeSet : ObjectChangeSet? -> handleSheet(it) }
		sheetSubscription = sheet
	}

	/** Souscrit en temps réel aux articles du panier et resouscrit la fiche produit à chaque changement. */
	private fun subscribeCart() {
		cartItems?.removeAllChangeListeners()
		// The sheet listener is dropped here and only re-created from the cart listener, so the
		// view is bound only after the cart query reports.
		sheetSubscription?.removeAllChangeListeners()
		cartItems = hostActivity.dao.cart().items().findAllAsync()
		cartItems?.addChangeListener { t : RealmResults<CartItem> , changeSet : OrderedCollectionChangeSet? ->
			subscribeSheet()
		}
	}

	/**
	 * Valide l'état de la fiche produit et lance le binding si éligible.
	 * Sinon ferme le fragment (dismiss en mode dialogue, retour arrière sinon)
	 * si la fiche n'est plus valide, pas éligible ou pas du type panier.
	 */
	private fun handleSheet(sheet : Sheet) {
		// Closes when the sheet is deleted, when canBeDeleted() is false, or when its type is not
		// basketType.
		if (! sheet.isValid || ! sheet.canBeDeleted() || sheet.type != Sheet.PRODUCT_TYPE) {
			if (openAsDialog) {
				dismiss()
			} else {
				hostActivity.supportFragmentManager.popBackStack()
			}
		} else {
			// Every sheet change rebinds, which resets the quantity to 1 and clears all chosen
			// options.
			bindSheet(sheet)
		}
	}

	/**
	 * Recalcule le prix total à partir de la quantité et des variations sélectionnées,
	 * puis met à jour le texte du total et le comportement du bouton d'ajout au panier.
	 * Si toutes les variations ne sont pas choisies, le clic sur le bouton
	 * affiche les types manquants.
	 */
	private fun refreshTotal(sheet : Sheet) {
		// The unit price is sheet.price, or 0 when null, plus the value of each chosen option.
		// Example: price 10 with options worth 2 and 3, quantity 2, gives (10 + 2 + 3) × 2 = 30.
		var basePrice : Float = sheet.price ?: 0f
		var totalPrice = 0f
		var isAddToCartActive = true
		val idVariations = ArrayList<Long>()
		// Quantity is 0 only before the first bind; after that the minus button keeps it at 1 or
		// more.
		if (quantity > 0) {
			val size = selectedOptionIds.size()
			for (i in 0 until size) {
				val key = selectedOptionIds.keyAt(i)
				val value = selectedOptionIds.valueAt(i)
				// A null value marks a type with no option chosen. Chosen options still count
				// toward the total, but the button will not add to the cart.
				if (value == null) {
					isAddToCartActive = false
					continue
				}
				// first throws if the type or option is no longer in the sheet.
				val productVariationType = sheet.productVariationsTypes.first { it.id == key }
				val variationOption = productVariationType.options.first { it.idValue == value }
				basePrice += variationOption.valueValue
				idVariations.add(value)
			}
			totalPrice = quantity * basePrice
		} else {
			isAddToCartActive = false
		}
		// The listener is replaced on every refresh and captures this call's isAddToCartActive and
		// idVariations.
		requireView().findViewById<Button>(ResourceIds.buttonActionAddBasket).setOnClickListener {
			// Cas ou la configuration est valide
			if (isAddToCartActive) {
				// Copied so onSuccess shows the quantity at click time; bindSheet below resets
				// quantity to 1.
				val currentQuantity = quantity
				CartHelper.updateOptions(
					hostActivity.dao,
					sheetProductId,
					currentQuantity,
					idVariations,
					{
						val cartItem = hostActivity.dao.cartItems().byProductOptions(sheetProductId, idVariations).findFirst()
						if (cartItem != null) {
							CartHelper.showItemAddedDialog(hostActivity, cartItem, currentQuantity)
						}
					},
					null
				)
				if (openAsDialog) {
					dismiss()
				}
				// Resets the quantity and selections after the item is submitted.
				bindSheet(sheet)
			} else {
				// Cas ou toutes les variations nécessaires n'ont pas été sélectionnées
				// On affiche un message d'erreur
				val missingVariations = ArrayList < String >()
				sheet.productVariationsTypes.forEach { variationType ->
					if (selectedOptionIds.get(variationType.id) == null) {
						// Throws if a type has no config or no title.
						missingVariations.add(variationType.variationType!!.title!!)
					}
				}
				// Labels are joined unchanged, since the transform returns each one as given.
				val missingVariationsLabel = missingVariations.joinWithAnd(hostActivity, true, IdentityTransform.instance)
				// The count selects the plural form of the message.
				val missingVariationsCount = missingVariations.size
				MaterialDialog.Builder(hostActivity)
					.title(this@ProductSheetFragment.getString(R.string.dialog_product_missing_options_title))
					.content(
						hostActivity.resources.getQuantityString(
							R.plurals.dialog_product_missing_options_content,
							missingVariationsCount,
							missingVariationsLabel
						)
					)
					.cancelable(true)
					.positiveText(this@ProductSheetFragment.getString(android.R.string.ok))
					.show()
			}
		}

		// Shows 0 when quantity is 0.
		requireView().findViewById<TextView>(ResourceIds.textViewTotalPrice)?.text = PriceFormatter.formatPrice(hostActivity, totalPrice, false)
	}

	/**
	 * Rebinde toute la vue avec le contenu d'une fiche produit.
	 * Initialise la quantité a 1 et génère dynamiquement les rangées de variations.
	 */
	private fun bindSheet(sheet : Sheet) {
		// Titre et référence
		requireView().findViewById<TextView>(ResourceIds.textViewTitle).text = sheet.title
		val refTextView : TextView = requireView().findViewById<TextView>(ResourceIds.textViewRefProduct)
		// The reference line is hidden when the reference is empty.
		refTextView.setTextOrHide(sheet.reference.takeIf { it.isNotEmpty() }?.let { hostActivity.getString(R.string.sheet_ref_label_start , it) })
		// Reinitialiser la quantite et les variations
		quantity = 1
		requireView().findViewById<TextView>(ResourceIds.textViewQuantity).text = quantity.toString()
		// Maps and rows are cleared before rebuilding, so types removed from the sheet leave no
		// stale entries.
		selectedOptionIds.clear()
		optionLayouts.clear()
		requireView().findViewById<LinearLayout>(ResourceIds.linearLayoutVariations).removeAllViews()
		// Variations
		sheet.productVariationsTypes.forEach { variationType ->
			val layout : LinearLayout = layoutInflater.inflate(R.layout.template_sheet_declinaison , requireView().findViewById<LinearLayout>(ResourceIds.linearLayoutVariations) , false) as LinearLayout
			ViewStyler.applyRippleBackground(
					view = layout ,
					color = ContextCompat.getColor(hostActivity , R.color.beauty_dark_gray) ,
					isCroppedCorners = true ,
					cornerRadii = ViewStyler.cornerRadiiForLayoutDirection(true , true , hostActivity.dpToPx(5f).toFloat()) ,
					borderWidth = hostActivity.dpToPx(1f)
			)
			layout.setOnClickListener {
				YoYo.with(Techniques.BounceIn).duration(100).playOn(layout)
				openVariationPicker(hostActivity , variationType.id)
			}
			val textViewVariationType = layout.findViewById<TextView>(R.id.textViewVariationLabel)
			textViewVariationType.text = variationType.variationType?.title
			// Each type starts unchosen; refreshTotal reads this null as missing.
			selectedOptionIds.put(variationType.id , null)
			optionLayouts.put(variationType.id , layout)
			requireView().findViewById<LinearLayout>(ResourceIds.linearLayoutVariations).addView(layout)
		}
		// Bouton + (Augmentation de la quantité)
		requireView().findViewById<ImageView>(ResourceIds.imageViewQuantityPlus).setOnClickListener {
			quantity += 1
			requireView().findViewById<TextView?>(ResourceIds.textViewQuantity)?.text = quantity.toString()
			refreshTotal(sheet)
		}
		// Bouton - (Diminution de la quantité)
		requireView().findViewById<ImageView>(ResourceIds.imageViewQuantityMinus).setOnClickListener {
			// Quantity never drops below 1.
			if (quantity > 1) {
				quantity -= 1
				requireView().findViewById<TextView?>(ResourceIds.textViewQuantity)?.text = quantity.toString()
				refreshTotal(sheet)
			}
		}
		// Prépare le texte du bas du fragment avant le clic sur le bouton
		refreshTotal(sheet)
	}

	override fun onSaveInstanceState(outState : Bundle) {
		super.onSaveInstanceState(outState)
		// Lets onCreate restore the id and mode from saved state.
		outState.putString(keySheetProductId , sheetProductId)
		outState.putBoolean(keyOpenAsDialog , openAsDialog)
	}

	override fun onResume() {
		super.onResume()
		// Listeners live only between onResume and onPause, so the view is not updated while
		// paused.
		subscribeCart()
	}

	override fun onPause() {
		// Listeners are removed before super so no change callback reaches a paused fragment.
		cartItems?.removeAllChangeListeners()
		sheetSubscription?.removeAllChangeListeners()
		super.onPause()
	}

	override fun onViewCreated(view : View , savedInstanceState : Bundle?) {
		super.onViewCreated(view , savedInstanceState)
		val iconSheetAdd = ContextCompat.getDrawable(hostActivity , R.drawable.ic_check_black_24dp) !!
		iconSheetAdd.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(hostActivity , R.color.beauty_green) , BlendModeCompat.SRC_ATOP)
		requireView().findViewById<Button>(ResourceIds.buttonActionAddBasket).let { button ->
			val buttonColor = ContextCompat.getColor(hostActivity , R.color.action_button_green)
			val cornerRadius = hostActivity.dpToPx(5f).toFloat()
			ViewStyler.applyRippleBackground(
					view = button ,
					color = buttonColor ,
					isCroppedCorners = false ,
					cornerRadii = ViewStyler.cornerRadiiForLayoutDirection(true , true , cornerRadius) ,
					borderWidth = hostActivity.dpToPx(1f)
			)
		}
	}
}
