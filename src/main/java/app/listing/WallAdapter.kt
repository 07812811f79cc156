/*
 * Shows a mixed list in a RecyclerView: each Venue becomes a venue row, each String becomes a
 * section title, and each List of Venue becomes one row holding its own nested horizontal list of
 * cards. updateItems supplies the list and the inline mode, and then refreshes everything.
 * getItemViewType picks a type constant from each item's runtime class, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder casts the item back. The nested cards take
 * their width from itemWidth, which is worked out once when the adapter is built. Taps on venue
 * rows and on nested cards both pass the venue id to onAppClick.
 */
package app.listing

import android.annotation.SuppressLint
import android.graphics.Point
import android.location.Location
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.attrs.AppApplication
import app.extensions.dialNumber
import app.extensions.dpToPx
import app.model.Venue
import app.orders.DistanceFormatter
import app.ui.binding.AppsListingAppBinding
import app.ui.binding.AppsListingRecentBinding
import app.ui.binding.AppsListingTitleBinding
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.apps.AppsActivity
import com.mirivia.papyrus.R
import com.facebook.drawee.view.SimpleDraweeView
import dividers.DividerItemDecoration as ListItemDecoration

class WallAdapter(private val activity: AppsActivity, val onAppClick: (Long) -> (Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Width in pixels given to each card in a nested list, so that a whole number of cards fills
     * the screen between the borders.
     */
    val itemWidth: Int

    init {
        val spaceBetween = activity.resources.getDimension(R.dimen.wall_card_space_between).toInt()
        val spaceBorder = activity.resources.getDimension(R.dimen.wall_card_space_border).toInt()
        // Despite its name, rows is the number of cards across: 4 on tablets, 2 otherwise.
        val rows = if (activity.resources.getBoolean(R.bool.isTablet)) 4 else 2
        // The screen width minus both borders and the gaps between cards; for example 1080 - 2*16
        // - 1*8 = 1040 with two cards, and 1040 / 2 gives 520 per card, with any remainder dropped
        // by integer division.
        val w = Point().apply { activity.windowManager.defaultDisplay.getSize(this) }.x - 2 * spaceBorder - (rows - 1) * spaceBetween
        itemWidth = w / rows
    }

    /**
     * Set only through updateItems; bind reads it to place the distance label and to show or hide
     * the open indicator.
     */
    var inline = false
        private set
    var items: List<Any>? = null
        private set

    /**
     * Read each time a venue row is bound; assigning it does not refresh rows that are already on
     * screen.
     */
    var location: Location? = null
    fun updateItems(items: List<Any>, inline: Boolean) {
        this.inline = inline
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes only from the item's class; any other kind of item throws. List<*> is
        // matched without checking its elements, which onBindViewHolder then casts to Venue.
        return when (val item = items!![position]) {
            is Venue -> TYPE_APP
            is String -> TYPE_TITLE
            is List<*> -> TYPE_RECENT
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The casts hold because the holder was created for the type that getItemViewType
            // derived from this same item.
            holder is AppViewHolder -> holder.bind(items!![position] as Venue)
            holder is TitleViewHolder -> holder.bindTitle(items!![position] as String)
            holder is RecentAppsViewHolder -> holder.bindApps(items!![position] as List<Venue>)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_APP -> AppViewHolder(AppsListingAppBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_RECENT -> RecentAppsViewHolder(AppsListingRecentBinding.inflate(LayoutInflater.from(parent.context)
                    , parent, false))
            TYPE_TITLE -> TitleViewHolder(AppsListingTitleBinding.inflate(LayoutInflater.from(parent.context)
                    , parent, false))
            else -> throw IllegalStateException()
        }

    }

    override fun getItemCount(): Int {
        // Stays 0 until updateItems is first called, so the items!! reads elsewhere are not
        // reached while items is null.
        return items?.size ?: 0
    }

    inner class AppViewHolder internal constructor(private val binding: AppsListingAppBinding) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(app: Venue) {
            binding.appName.text = app.name
            var details = "${app.city}"
            // Keywords are always hidden, and the locality line shows only the city.
            binding.appKeywords.visibility = View.GONE
            binding.appLocality.text = details

            if (app.phoneNumber.isNotEmpty() && app.phoneNumber.isNotEmpty()) {
                // Only the displayed text is rewritten, so "+32 2 123" shows as "02 123"; the
                // dialog and the dialer still use the raw number.
                binding.appPhone.text = app.phoneNumber.replace("+32 ", "0")

                binding.appPhone.visibility = View.VISIBLE
                binding.appPhone.setOnClickListener { view ->
                    showCallDialog(app.phoneNumber, app, view)
                }
            } else {
                binding.appPhone.visibility = View.GONE
            }

            // Distance is shown only when the user's location and both venue coordinates are
            // known; otherwise the label is hidden.
            if (location != null && app.latitude != null && app.longitude != null) {
                binding.appDistance.text = DistanceFormatter.formatDistance(itemView.context, location!!.latitude, location!!.longitude, app.latitude!!, app.longitude!!)
                binding.appDistance.visibility = View.VISIBLE
                // Rows are recycled, so both branches reset the constraints and margins from a
                // fresh clone; this keeps a reused view from keeping the other mode's layout.
                val set = ConstraintSet()
                set.clone(binding.appDistance.parent as ConstraintLayout)
                // Inline puts the distance under the locality with a 2dp top margin. Otherwise it
                // sits to the right of the locality on the same baseline, 6dp away. In both cases
                // the margins are written to the layout params after applyTo.
                if (inline) {
                    set.clear(binding.appDistance.id, ConstraintSet.START)
                    set.connect(binding.appDistance.id, ConstraintSet.TOP, binding.appLocality.id, ConstraintSet.BOTTOM)
                    set.applyTo(binding.appDistance.parent as ConstraintLayout)
                    (binding.appDistance.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
                    (binding.appDistance.layoutParams as ConstraintLayout.LayoutParams).topMargin = itemView.context.dpToPx(2f)
                } else {
                    set.clear(binding.appDistance.id, ConstraintSet.TOP)
                    set.connect(binding.appDistance.id, ConstraintSet.START, binding.appLocality.id, ConstraintSet.END)
                    set.connect(binding.appDistance.id, ConstraintSet.BASELINE, binding.appLocality.id, ConstraintSet.BASELINE)
                    set.applyTo(binding.appDistance.parent as ConstraintLayout)
                    (binding.appDistance.layoutParams as ConstraintLayout.LayoutParams).marginStart = itemView.context.dpToPx(6f)
                    (binding.appDistance.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
                }
            } else {
                binding.appDistance.visibility = View.GONE
            }
            if (inline) {
                binding.appOpen.visibility = View.GONE
            } else {
                binding.appOpen.visibility = View.VISIBLE
            }
            // An empty URL becomes null, so the image is cleared and no empty string is passed to
            // Uri.parse.
            val urlImage = if (app.urlImage.length > 0) app.urlImage else null
            binding.appImage.setImageURI(urlImage?.let { Uri.parse(it) })
            // The listener is replaced on every bind, so a tap always reports the id of the venue
            // bound last.
            itemView.setOnClickListener {
                notifyAppClick(this@WallAdapter, app.id, it)
            }
        }

        /**
         * Asks before calling: the dialog shows the raw number, only the positive button dials,
         * and cancelling or dismissing does nothing.
         */
        private fun showCallDialog(phoneNumber: String, app: Venue, view: View) {
            MaterialDialog.Builder(itemView.context)
                    .content(phoneNumber)
                    .title(R.string.dialog_phone_call)
                    .positiveText(itemView.context.resources.getString(android.R.string.yes))
                    .onPositive { dialog, which -> dialPhone(app, dialog, which) }
                    .negativeText(android.R.string.cancel)
                    .cancelable(true)
                    .show()
        }

        /**
         * Dials the venue's stored number, not the rewritten one shown in the row.
         */
        private fun dialPhone(app: Venue, dialog: MaterialDialog, which: DialogAction) {
            itemView.context.dialNumber(app.phoneNumber)
        }

        private fun notifyAppClick(adapter: WallAdapter, appId: Long, view: View) {
            adapter.onAppClick(appId)
        }

    }

    inner class TitleViewHolder internal constructor(private val binding: AppsListingTitleBinding)
        : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(title: String) {
            // The title binding's root is itself the text view.
            binding.root.text = title
        }
    }

    inner class RecentAppsViewHolder internal constructor(private val binding: AppsListingRecentBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The nested adapter and the divider are set up once per holder, so rebinding does not add
         * another decoration.
         */
        init {
            binding.root.adapter = RecentAppsAdapter()
            binding.root.addItemDecoration(ListItemDecoration(
                    (itemView.context.applicationContext as AppApplication).rootHelper
            ))
        }

        /**
         * Rebinding swaps the list in the holder's existing nested adapter rather than creating a
         * new one.
         */
        fun bindApps(apps: List<Venue>) {
            (binding.root.adapter as RecentAppsAdapter).setApps(apps)
        }

    }

    /**
     * An inner class, so its cards can read itemWidth and call the outer adapter's onAppClick.
     */
    inner class RecentAppsAdapter internal constructor() : RecyclerView.Adapter<RecentAppsAdapter.RecentAppViewHolder>() {

        private var apps: List<Venue>? = null
        fun setApps(apps: List<Venue>) {
            this.apps = apps
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecentAppViewHolder, position: Int) {
            // apps is non-null here, because getItemCount returns 0 until setApps has run.
            holder.bind(apps!![position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentAppViewHolder {
            return RecentAppViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.apps_holder_recent_app
                    , parent, false))
        }

        override fun getItemCount(): Int {
            return apps?.size ?: 0
        }

        inner class RecentAppViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            private val image = v.findViewById<View>(R.id.simpleDraweeViewApp) as SimpleDraweeView
            private val title = v.findViewById<View>(R.id.textViewAppTitle) as TextView

            init {
                // Every card is given the width from itemWidth as soon as it is created, whatever
                // width the layout file sets.
                val params = itemView.layoutParams
                params.width = itemWidth
                itemView.layoutParams = params
            }

            fun bind(app: Venue) {
                title.text = app.name
                // An empty image URL clears the card image, as in the venue rows.
                val urlImage = if (app.urlImage.length > 0) app.urlImage else null
                image.setImageURI(urlImage?.let { Uri.parse(it) })
                itemView.setOnClickListener { onItemClick(this@WallAdapter, app.id, it) }
            }

            private fun onItemClick(adapter: WallAdapter, appId: Long, view: View) {
                adapter.onAppClick(appId)
            }

        }

    }

    companion object {

        /**
         * Private view type ids; each class of item handled in getItemViewType needs a distinct
         * value here.
         */
        private const val TYPE_TITLE = 0
        private const val TYPE_RECENT = 1
        private const val TYPE_APP = 2
    }

}
