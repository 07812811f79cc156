/*
 * Routes taps from across the app to a screen or an outside action. Each entry point looks up a
 * sheet, category, message, media item or download record through the AppActivity's dao, then
 * branches on that record's action or children type. The branch ends in a fragment transaction, a
 * dialog, an email or dial intent, a browser launch or a download. Most screen changes go through
 * replaceFragment, which pushes every new fragment onto the back stack under its tag, and
 * isAlreadyDisplayed reads that same tag to avoid stacking a screen twice. Sheets and categories
 * that carry a code pass through a prompt first, and views of app-sourced sheets and categories
 * are counted in Realm transactions before they open.
 */
package app.clicks

import address.SheetAddressLocationFragment
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import attachments.AttachmentFragment
import app.categories.CategoriesFragment
import app.location.AddressLocationFragment
import app.location.SheetsFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.github.kittinunf.fuel.coroutines.awaitStringResponseResult
import com.google.android.gms.maps.model.LatLng
import com.squareup.picasso.Picasso
import app.attrs.ResourceIds
import app.dao.RealmDao
import app.survey.SurveyFragment
import app.memory.MemoryFragment
import app.form.fragments.FormFragment
import hades.HadesService
import app.favorites.FavoritesFragment
import app.results.GameResultsFragment
import app.games.sheet.BaseSheetFragment
import home.HomeFragment
import app.basket.ShippingsFragment
import realm.executeTransactionAwait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import app.orders.CartHelper
import app.orders.CategoryCodeHelper
import app.orders.FileDownloader
import app.orders.PhoneCallDialog
import app.message.MessageZoomFragment
import app.message.MessageFragment
import app.model.Category
import app.model.AppKeys as ContentSource
import app.model.MediaFile as DeviceFile
import app.model.ContentBanner as Media
import app.model.Post as Message
import app.model.Sheet
import app.model.Attachment as SheetFile
import app.model.Item as StatType
import app.orders2.OrderDetailFragment
import app.orders2.OrdersFragment
import app.briritra.ImioManager
import app.download2.queryDownload
import app.download2.queryDownloadedDownload
import app.extensions.dialNumber
import app.extensions.hideSoftInput
import app.extensions.isNetworkConnected
import app.extensions.removeDiacritics
import app.extensions.sendEmail
import app.extensions.showShortToast
import app.quizz.FreeQuizzFragment
import app.quizz.MultipleTextChoicesQuizzFragment
import games.PuzzleFragment
import app.features.sheet.SectionFragment
import app.sheet.SheetFragment
import app.basket.ScheduleBasketFragment
import app.basket.PaymentFragment
import app.basket.AddressPaymentFragment
import app.basket.CartFragment
import app.user.UserFragment
import ui.DetailsTransition
import app.util.ShareIntentBuilder
import app.webview.WebViewFragment
import java.io.File
import java.net.URLEncoder
import java.util.Date

/**
 * Holds no fields of its own: every function takes the AppActivity it works on, so its state lives
 * in that activity's dao, preferences and fragment manager.
 */
object OnClickManager {

    /**
     * Runs a sheet's button action, chosen by buttonActionType. Types that match no branch do
     * nothing. For the game types, code and skipCode are forwarded to the game opener, and
     * skipCode becomes its skipRefresh.
     */
    fun handleSheetAction(
        activity: AppActivity,
        sheet: Sheet,
        code: String?,
        skipCode: Boolean = false,
    ) {
        when (sheet.buttonActionType) {
            Sheet.BASKET_TYPE -> {
                // Only sheets without product variations are added straight to the cart; with
                // variations this branch does nothing.
                if (sheet.productVariationsTypes.isEmpty()) {
                    val sheetId = sheet.id
                    // In the callback the cart row for this product is read back (null as second
                    // filter) and the added-item dialog is shown only if such a row exists.
                    CartHelper.updateOptions(activity.dao, sheetId, 1, emptyList(), {
                        val option = activity.dao.cartDao.byProduct(sheetId, null).findFirst()
                        option?.let { CartHelper.showItemAddedDialog(activity, it, 1) }
                    }, null)
                }
            }
            // buttonWebsiteNativeBrowser becomes openUrl's standardCustomTabs flag: true sends a
            // view intent out of the app, false opens the in-app web view.
            Sheet.WEB_TYPE -> openUrl(activity, sheet.buttonWebsite, sheet.buttonTitle, sheet.buttonWebsiteNativeBrowser, sheet.share)
            Sheet.CALL_TYPE -> {
                val phoneNumber = sheet.buttonPhone
                // Dialling only happens from the positive button of this confirmation dialog;
                // cancelling or dismissing it does nothing.
                MaterialDialog.Builder(activity)
                    .title(phoneNumber)
                    .content(activity.getString(R.string.dialog_phone_call))
                    .positiveText(android.R.string.yes)
                    .onPositive { _, _ -> activity.dialNumber(phoneNumber) }
                    .negativeText(android.R.string.cancel)
                    .cancelable(true)
                    .show()
            }
            // The subject is always empty here; the address and body come from the sheet.
            Sheet.MESSAGE_TYPE -> activity.sendEmail(sheet.buttonMail, "", sheet.buttonMailBody)
            // The outer case gathers the game types and the inner when picks the opener: both quiz
            // kinds share one fragment chooser, memory needs all images downloaded, puzzle only
            // the first.
            Sheet.FREE_QUIZZ_TYPE, Sheet.QUIZZ_TYPE, Sheet.MEMORY_TYPE, Sheet.PUZZLE_TYPE -> {
                when (sheet.buttonActionType) {
                    Sheet.FREE_QUIZZ_TYPE, Sheet.QUIZZ_TYPE -> openSheetDetailFragment(activity, sheet, code, skipCode)
                    Sheet.MEMORY_TYPE -> openDownloadedSheet(activity, sheet, code, skipCode)
                    Sheet.PUZZLE_TYPE -> openFirstSheetFile(activity, sheet, code, skipCode)
                }
            }
            // The GPX action opens the first action file as an attachment, downloading it first if
            // needed.
            Sheet.GPX_TYPE -> openSheetAttachment(activity, sheet)
            // A form id of 0 means no form, and nothing opens.
            Sheet.FORM_TYPE -> if (sheet.buttonFormId != 0L) openFormDetail(activity, sheet.buttonFormId)
            // With no link id nothing happens; otherwise the category goes through its code checks
            // in openCategoryById.
            Sheet.CATEGORY_TYPE -> sheet.buttonActionLinkId?.let { openCategoryById(activity, it) }
            Sheet.SELFIE_TYPE -> {
                // The selfie activity is looked up by class name at run time, so a missing class
                // or undeclared activity throws, and the exception is only logged.
                try {
                    activity.startActivity(Intent(activity, Class.forName("com.mirivia.app720.selfie.SelfieActivity")))
                } catch (e: Exception) {
                    Logger.tag("selfie").error(e)
                }
            }
        }
    }

    /**
     * Pushes OrdersFragment every time, with no check that it is already on top.
     */
    fun openNotesFragment(activity: AppActivity) {
        val tag = OrdersFragment.logTag
        replaceFragment(activity, OrdersFragment(), tag)
    }

    fun openNoteDetail(activity: AppActivity, noteId : Long) {
        val tag = OrderDetailFragment.logTag
        // The note id is handed to the detail fragment; replaceFragment adds it over an
        // OrdersFragment instead of replacing it.
        val fragment = OrderDetailFragment.newInstance(noteId)
        replaceFragment(activity, fragment, tag)
    }

    fun openOrderFragment(activity: AppActivity) {
        // Does nothing while the cart is disabled, and nothing when CartFragment is already the
        // top back-stack entry.
        if (activity.appPreferences.isCartEnabled) {
        val fragment = CartFragment.TAG
            if (!isAlreadyDisplayed(activity.supportFragmentManager, fragment)) {
                replaceFragment(activity, CartFragment(), fragment)
            }
        }
    }

    fun openItemDetail(activity: AppActivity,itemId : Long) {
        // Opens AddressPaymentFragment for itemId, but only while the cart is enabled.
        if (activity.appPreferences.isCartEnabled) {
            val tag = AddressPaymentFragment.tag
            val fragment = AddressPaymentFragment.newInstance(itemId)
            replaceFragment(activity, fragment, tag)
        }
    }

    fun openMediaItem(activity: AppActivity, mediaId: Long) {
        // An id with no stored article does nothing; an action type outside the listed ones does
        // nothing either.
        val item = activity.dao.articleDao.findById(mediaId)
        item?.let {
            when (it.actionType) {
                // Sheets and galleries both open through openSheet with no category, so their code
                // prompt still applies.
                Media.SHEET_TYPE, Media.GALLERY_TYPE -> openSheet(activity, it.targetId, null)
                Media.CATEGORY_TYPE -> openCategoryById(activity, it.targetId)
                // false keeps the page in the in-app WebViewFragment; the native type below passes
                // true to hand it to an outside viewer.
                Media.WEBSITE_TYPE -> openUrl(activity, it.url, "", false, false)
                Media.WEBSITE_NATIVE_TYPE -> openUrl(activity, it.url, "", true, false)
                // Shows the full-screen image in a dialog with the black full-screen theme instead
                // of pushing a fragment, so it adds nothing to the back stack.
                Media.IMAGE_TYPE -> {
                    val li = LayoutInflater.from(activity)
                    val layout = li.inflate(R.layout.fragment_image_pub, null)
                    val alert = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                    val imageView = layout.findViewById<ImageView>(R.id.imageView_image)
                    val clear = layout.findViewById<ImageView>(R.id.clear)

                    clear.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.app360_uiclosefullscreen))
                    // The close icon cancels the dialog, the only control in the layout that is
                    // wired here.
                    clear.setOnClickListener { alert.cancel() }

                    // Prefer the locally cached image when there is one
                    val file = activity.dao.realm.queryDownloadedDownload(DeviceFile.typeAdFullscreen, it.id.toString(), it.imageFullscreenName).findFirst()
                    // The network URI is used when there is no record, when the record has an
                    // empty path, or when the file at that path no longer exists.
                    if (file != null && file.pathValue.isNotEmpty()) {
                        val cache = File(file.pathValue)
                        if (cache.exists()) {
                            Picasso.get().load(cache).fit().centerInside().into(imageView)
                        } else {
                            Picasso.get().load(it.imageFullscreenUri).fit().centerInside().into(imageView)
                        }
                    } else {
                        Picasso.get().load(it.imageFullscreenUri).fit().centerInside().into(imageView)
                    }
                    alert.setContentView(layout)
                    alert.show()
                }
            }
        }
    }

    /**
     * Zooms an image with a shared-element transition, but only when Home or Message is the
     * current screen; from any other screen the call returns without effect.
     */
    fun openSharedImage(activity: AppActivity, imageUrl: String, imageView: ImageView, sourceFrag: Fragment) {
        val currentFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        if (currentFragment !is HomeFragment && currentFragment !is MessageFragment) {
            return
        }
        val mFragZoom = MessageZoomFragment.newInstance(imageUrl)

        // The same DetailsTransition is set for entering and returning so the image animates both
        // ways, while the rest of each screen fades.
        mFragZoom.sharedElementEnterTransition = DetailsTransition()
        mFragZoom.enterTransition = Fade()
        sourceFrag.exitTransition = Fade()
        mFragZoom.sharedElementReturnTransition = DetailsTransition()

        val transaction = activity.supportFragmentManager.beginTransaction()
        // The view is paired with the transition name "sharedImage", which the zoomed fragment's
        // target view has to carry for the animation to link them.
        transaction.addSharedElement(imageView, "sharedImage")
        // The zoom is added, not replaced, so the source fragment stays under it, and back removes
        // only the zoom.
        transaction
                .add(R.id.fragment_container, mFragZoom)
                .addToBackStack(MessageZoomFragment.tag)
                .commit()
    }

    /**
     * A missing sheet or a position past the end of its photos ends the call silently.
     */
    fun openSheetMedia(activity: AppActivity, sheetId: String, code: String?, position: Int) {
        // The sheet's photo at position, shown full screen and zoomable
        val photo = activity.dao.sheetDao.getSheet(sheetId)?.photos?.getOrNull(position) ?: return
        // The high-resolution URI is used when non-empty, otherwise the regular one.
        val fragment = MessageZoomFragment.newInstance(photo.imageHiUri.ifEmpty { photo.imageUri })
        val tag = MessageZoomFragment.tag
        replaceFragment(activity, fragment, tag)
    }

    fun openSheetForm(activity: AppActivity, sheetId : String, clientId: String?, position : Int) {
        val tag = SectionFragment.TAG
        // Opens one section of the sheet's form for the given client at the given position.
        val fragment = SectionFragment.newInstance(sheetId, clientId, position)
        replaceFragment(activity, fragment,tag)
    }

    fun openInfoFragment(activity: AppActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        // Compares with the current container fragment, not the back stack, before pushing
        // ShippingsFragment.
        if (fragment !is ShippingsFragment) {
            replaceFragment(activity, ShippingsFragment(), ShippingsFragment.TAG_NAME)
        }
    }

    fun openAccountFragment(activity: AppActivity) {
        // Pushes ScheduleBasketFragment unless its tag is already the top back-stack entry;
        // replaceFragment adds it over a CartFragment.
        val tag = ScheduleBasketFragment.getScreenTag()
        if (!isAlreadyDisplayed(activity.supportFragmentManager, tag)) {
            replaceFragment(activity, ScheduleBasketFragment(), tag)
        }
    }

    fun showHomeFragment(activity: AppActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        // Pushes GameResultsFragment unless it is already the current fragment.
        if (fragment !is GameResultsFragment) {
            replaceFragment(activity, GameResultsFragment(), GameResultsFragment.TAG)
        }
    }

    fun openShopFragment(activity: AppActivity) {
        // Unlike openOrderFragment, this checks neither the cart setting nor whether the cart is
        // already on top.
        replaceFragment(activity, CartFragment(), CartFragment.TAG)
    }

    fun openLastSheet(activity: AppActivity) {
        // The first result of queryFocus is opened; with none, the drawer stays as it is and
        // nothing opens.
        val langue = activity.dao.sheetDao.queryFocus().findFirst()
        langue?.let {
            (activity.findCachedViewById(ResourceIds.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
            openSheet(activity, it.id, null)
        }
    }

    fun openFormDetail(activity: AppActivity, id: Long) {
        // The tag "form" is the back-stack name that openFormsFragment later pops back to.
        val fragment = FormFragment.newInstance(id)

        replaceFragment(activity,fragment,"form")
    }

    fun openMainMenu(activity: AppActivity) {
        // The home screen (its tabs) is the main menu.
        val tag = HomeFragment.getTag()
        val fragmentManager = activity.supportFragmentManager
        // Home is the container's root: shown too when nothing is over it.
        if (fragmentManager.backStackEntryCount > 0 && !isAlreadyDisplayed(fragmentManager, tag)) {
            // The drawer closes only after a push; when the back stack is empty or Home is on top,
            // neither happens.
            replaceFragment(activity, HomeFragment(), tag)
            (activity.findCachedViewById(ResourceIds.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
        }
    }

    fun openCategoryPage(activity: AppActivity, categoryId: String, isList: Boolean, type : String?, title : String?) {
        // Opens the location page for a category; isList, type and title are forwarded to it
        // unchanged.
        val fragment = AddressLocationFragment.newInstance(categoryId, isList, type, title)
        val tag = AddressLocationFragment.TAG
        replaceFragment(activity, fragment, tag)
    }

    /**
     * Only the first of buttonActionFiles is used. Without a download record for it nothing
     * happens; with one, the cached file opens at once or is downloaded first.
     */
    fun openSheetAttachment(activity: AppActivity, sheet: Sheet) {

        val mediaList = sheet.buttonActionFiles

        mediaList.firstOrNull()?.let {
            val file = activity.dao.realm.queryDownload(DeviceFile.typeSheetActionButtonFile, sheet.id, it.name).findFirst()
            file?.let { f ->
                val title = sheet.buttonTitle
                val filename = f.nameValue
                val showUser = sheet.buttonMapShowUser
                val mapProviderId = sheet.buttonMapProvider

                // The cached copy is trusted only when flagged cached, its path is non-empty and
                // the file is still on disk; otherwise it is fetched again.
                if (f.isCachedValue && f.pathValue.isNotEmpty() && File(f.pathValue).exists()) {
                    val fragment = AttachmentFragment.newInstance(f.pathValue, title, showUser, mapProviderId, sheet.buttonGpxColor)

                    replaceFragment(activity, fragment, AttachmentFragment.TAG)
                } else {
                    val sheetId = sheet.id
                    // On success the activity's Realm is refreshed and the downloaded record read
                    // again; if it still has no file on disk nothing opens. On failure a short
                    // toast is shown.
                    FileDownloader.downloadFile(activity, f.kindValue, f.typeIdValue, f.nameValue, f.urlValue, {
                        activity.dao.realm.refresh()
                        val downloaded = activity.dao.realm.queryDownloadedDownload(DeviceFile.typeSheetActionButtonFile, sheetId, filename).findFirst()

                        if (downloaded != null && downloaded.pathValue.isNotEmpty() && File(downloaded.pathValue).exists()) {
                            val fragment = AttachmentFragment.newInstance(downloaded.pathValue, title, showUser, mapProviderId, sheet.buttonGpxColor)

                            replaceFragment(activity, fragment, AttachmentFragment.TAG)
                        }
                    }, {
                        activity.showShortToast(activity.getString(R.string.error_when_downloading))
                    })
                }
            }
        }
    }

    /**
     * A blank name or URI does nothing. With a download record the file opens in the PDF viewer,
     * from cache or after downloading; without a record the URI is opened in a Custom Tab.
     */
    fun openSheetFile(activity: AppActivity, sheet: Sheet, file: SheetFile) {
        val filename = file.name
        val fileUri = file.uri
        val title = file.title

        if (!filename.isBlank() && !fileUri.isBlank()) {
            val f = activity.dao.realm.queryDownload(DeviceFile.typeSheetFile, sheet.id, filename).findFirst()
            // if file exists locally load it
            if (f != null) {
                if (f.isCachedValue && f.pathValue.isNotEmpty() && File(f.pathValue).exists()) {
                    openPdfViewer(activity, f.pathValue, title, sheet.share)
                } else {
                    // Same flow as the attachment download: refresh, re-read the downloaded
                    // record, open only when its file exists; failures show a toast.
                    FileDownloader.downloadFile(activity, f.kindValue, f.typeIdValue, f.nameValue, f.urlValue, {
                        activity.dao.realm.refresh()
                        val downloaded = activity.dao.realm.queryDownloadedDownload(DeviceFile.typeSheetFile, sheet.id, filename).findFirst()

                        if (downloaded != null && downloaded.pathValue.isNotEmpty() && File(downloaded.pathValue).exists()) {
                            openPdfViewer(activity, downloaded.pathValue, title, sheet.share)
                        }
                    }, {
                        activity.showShortToast(activity.getString(R.string.error_when_downloading))
                    })
                }
            } else {
                // With no download record the file is not fetched locally; the browser tab loads
                // it straight from its URI.
                CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(fileUri))
            }
        }
    }

    fun openDocumentsFragment(activity: AppActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        // Pushes SurveyFragment and closes the drawer only when it is not already the current
        // fragment.
        if (fragment !is SurveyFragment) {
            replaceFragment(activity, SurveyFragment(), SurveyFragment.fragmentTag)
            (activity.findCachedViewById(ResourceIds.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
        }
    }

    /**
     * The memory game opens only when every game image has a downloaded record. For 3 images with
     * 2 downloaded, fileCount ends at 2, which is not 3, so nothing opens. An empty image list
     * also opens nothing.
     */
    fun openDownloadedSheet(
        activity: AppActivity,
        sheet: Sheet,
        code: String?,
        skipRefresh : Boolean
    ) {
        val downloads = sheet.buttonGameImages
        if (downloads.isNotEmpty()) {
            var fileCount = 0
            for (file in downloads) {
                // Each image is looked up by game type, sheet id and image name; one match adds
                // one to the count.
                if (activity.dao.realm.queryDownloadedDownload(DeviceFile.typeSheetGame, sheet.id, file.imageName).findFirst() != null) {
                    fileCount++
                }
            }
            if (fileCount == downloads.size) {
                val fragment = MemoryFragment.newInstance(sheet.id, code)
                replaceFragment(activity, fragment, MemoryFragment.TAG, skipRefresh = skipRefresh)
            }
        }
    }

    /**
     * The puzzle needs only its first game image downloaded; with no images or no record for the
     * first one nothing opens.
     */
    fun openFirstSheetFile(activity: AppActivity, sheet: Sheet, code: String?, skipRefresh : Boolean) {
        val file = sheet.buttonGameImages.firstOrNull()
        if (file != null && activity.dao.realm.queryDownloadedDownload(DeviceFile.typeSheetGame, sheet.id, file.imageName).findFirst() != null) {
            val fragment = PuzzleFragment.newInstance(sheet.id, code)

            replaceFragment(activity, fragment, PuzzleFragment.tag, skipRefresh = skipRefresh)
        }
    }

    fun openSheetDetailFragment(activity: AppActivity, sheet: Sheet, code: String?, skipRefresh : Boolean) {
        val image = sheet.buttonActionType

        // The type is compared ignoring case; any type other than the free quiz, including the
        // plain quiz, gets the multiple-choice fragment.
        val fragment : Fragment = if (image.equals(Sheet.FREE_QUIZZ_TYPE, true)) {
            FreeQuizzFragment.newInstance(sheet.id, code)
        } else {
            MultipleTextChoicesQuizzFragment.newInstance(sheet.id, code)
        }
        // The tag is chosen by the same test, so fragment and tag always match.
        val tag : String = if (sheet.buttonActionType.equals(Sheet.FREE_QUIZZ_TYPE, true)) {
            FreeQuizzFragment.tag
        } else {
            MultipleTextChoicesQuizzFragment.TAG
        }
        replaceFragment(activity, fragment, tag, skipRefresh = skipRefresh)
    }

    /**
     * Opens whatever a category leads to, chosen by childrenType; a type matching no branch does
     * nothing. For app-sourced categories a view statistic is first written in a transaction.
     */
    fun categoryDestination(activity: AppActivity, category: Category) {
        if (category.source == ContentSource.appId) {
            // recordId must parse as a Long here, since toLong throws otherwise.
            val id: String = category.recordId
            activity.dao.realm.executeTransaction { transactionRealm ->
                RealmDao(transactionRealm).statDao.addStat(StatType.getCategoryTypeName(), id.toLong())
            }
        }

        when (category.childrenType) {
            Category.TYPE_WEBSITE, Category.TYPE_WEBSITE_NATIVE -> {
                // Uses the first sheet the category query returns and that sheet's first website
                // marked newTab; without either, nothing opens.
                val sheet = activity.dao.sheetDao.queryByCategory(category, null, true, true).findFirst()
                if (sheet != null && sheet.isValid) {
                    val website = sheet.websites.firstOrNull { it.newTab }
                    // The native type, matched ignoring case, opens outside the app; the plain
                    // website type opens in the in-app web view.
                    website?.let { s -> openUrl(activity, s.url, s.title, category.childrenType.equals(Category.TYPE_WEBSITE_NATIVE, true), sheet.share) }
                }
            }
            // Sheet and product children open their sheet by childIdImio, with the category's
            // recordId passed as its category.
            Category.TYPE_SHEET, Category.TYPE_PRODUCT -> openSheet(activity, category.childIdImio, category.recordId)
            Category.CHILDREN_CATEGORIES, Category.TYPE_MIX, Category.CHILDREN_GALLERIES, Category.TYPE_GALLERY, Category.CHILDREN_PRICES -> {
                // Only categories both expanded and highlighted open the location page as a list,
                // with categoryRef as type and preview as title; others go through
                // openCategoryInfo.
                if (category.expanded && category.highlighted) {
                    openCategoryPage(activity, category.recordId, true, category.categoryRef, category.preview)
                } else {
                    openCategoryInfo(activity, category)
                }
            }
            Category.CHILDREN_SHEETS, Category.CHILDREN_PRODUCTS -> openCategoryList(activity, category)
            Category.TYPE_FILE -> {
                // An empty childIdImio or an unknown sheet opens nothing; otherwise the first open
                // file whose URI equals childUri is opened.
                val sheetId = category.childIdImio.takeIf { it.isNotEmpty() }
                if (sheetId != null) {
                    activity.dao.sheetDao.getSheet(sheetId)?.let {
                        val file = it.files.firstOrNull { file -> file.open && file.uri == category.childUri }
                        file?.let { f -> openSheetFile(activity, it, f) }
                    }
                }
            }
            Category.TYPE_IMIO -> {
                //in case of promotion check end date
                val endDate: Date? = category.dataImioExpiredDate
                // Opens directly only with an expiry date and either an app-sourced category whose
                // date is still ahead or one sourced from imioKey. An app category that expired
                // yesterday, or any category with no date, goes to ImioManager.
                if (endDate != null && ((category.source == ContentSource.appId && endDate.compareTo(Date()) > 0)
                            || category.source == ContentSource.imioKey)) {
                    openCategory(activity, category)
                } else {
                    ImioManager.onCategoryImioClick(activity, category)
                }
            }
            Category.TYPE_HADES, Category.TYPE_HADES_PRICES -> {
                val hadesComId = activity.appPreferences.hadesComId
                val hadesCatId = category.hadesCatId
                Logger.tag("Hades").debug("hadesComId: $hadesComId, hadesCatId: $hadesCatId")
                // Without both Hades ids, or for a category not sourced from the app, nothing
                // happens at all.
                if (hadesComId != null && hadesCatId != null && category.source == ContentSource.appId) {
                    val cacheDate = category.dataHadesExpiredDate
                    // While the stored expiry date is still ahead, the saved sheets are shown
                    // without a new request.
                    if (cacheDate != null && cacheDate.compareTo(Date()) > 0) {
                        openCategoryInfo(activity, category)
                        return
                    }
                    // The id and the events flag are read before the coroutine starts so that only
                    // plain values are used after the suspension.
                    val recordId = category.recordId
                    val isEvents = category.hadesIsEvents
                    // Runs on the main dispatcher so the dialogs and toasts can be shown from the
                    // coroutine; the network call suspends instead of blocking.
                    CoroutineScope(Dispatchers.Main).launch {
                        // The progress dialog cannot be cancelled, so the user waits until the
                        // request ends; it is dismissed before any result is checked.
                        val dialog = MaterialDialog.Builder(activity)
                            .title(activity.getString(R.string.loading_of_x, category.title))
                            .content(R.string.pleas_wait)
                            .progress(true, 100)
                            .cancelable(false)
                            .show()
                        // third is the response Result, split into the body string and the error.
                        val (data, error) = HadesService.request(hadesComId, hadesCatId).awaitStringResponseResult().third
                        dialog.dismiss()
                        if (error != null) {
                            activity.showShortToast(R.string.error_when_downloading)
                            Logger.tag("Hades").error(error)
                            return@launch
                        }
                        if (data == null) {
                            activity.showShortToast(R.string.error_when_downloading)
                            return@launch
                        }
                        // A parse failure shows a toast and a log entry, and nothing is saved or
                        // opened.
                        val items = try {
                            HadesService.parse(activity, data, isEvents)
                        } catch (e: Exception) {
                            activity.showShortToast("Les donn\u00e9es re\u00e7us ne sont pas formatt\u00e9es correctement (en provenance d'Hades)")
                            Logger.tag("Hades").error(e.message ?: "Une erreur s'est produite lors du parse XML")
                            return@launch
                        }
                        // The request can outlast the activity, so its Realm is checked before
                        // writing and again before reading.
                        if (activity.dao.realm.isClosed) {
                            return@launch
                        }
                        val appId = activity.appPreferences.id
                        // The parsed items are saved under the category's recordId with the app
                        // id, inside a transaction the coroutine waits for.
                        activity.dao.realm.executeTransactionAwait {
                            RealmDao(it).sheetDao.saveHadesSheets(appId, items, recordId)
                        }
                        if (activity.dao.realm.isClosed) {
                            return@launch
                        }
                        activity.dao.realm.refresh()
                        // The category is read again by recordId, not reused, and opens only if
                        // still active; openCategoryInfo then sends a Hades type to its sheet
                        // list.
                        activity.dao.deviceDao.findActiveById(recordId)?.let {
                            openCategoryInfo(activity, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a category's contents: sheet-holding kinds go to the sheet list, all others to
     * CategoriesFragment keyed by recordId.
     */
    private fun openCategoryInfo(activity: AppActivity, category: Category) {
        // Hades and prices categories hold sheets, which their list shows (SheetListAdapter's prices listing)
        if (category.childrenType == Category.TYPE_HADES || category.childrenType == Category.TYPE_HADES_PRICES ||
            category.childrenType == Category.CHILDREN_PRICES || category.childrenTypeImio == Category.CHILDREN_PRICES) {
            openCategoryList(activity, category)
            return
        }
        val tag = CategoriesFragment.TAG
        val fragment = CategoriesFragment.newInstance(category.recordId)

        replaceFragment(activity, fragment, tag)
    }

    fun openCategoryList(activity: AppActivity, category: Category) {
        val tag = SheetsFragment.getSheetsTag()
        // The sheet list is keyed by the category's recordId.
        replaceFragment(activity, SheetsFragment.newInstance(category.recordId), tag)
    }

    fun openCategory(activity: AppActivity, category: Category) {
        // Routes by childrenTypeImio rather than childrenType; a sheet here opens childId, and any
        // other value does nothing.
        when (category.childrenTypeImio) {
            Category.TYPE_SHEET -> openSheet(activity, category.childId, category.recordId)
            Category.CHILDREN_CATEGORIES, Category.CHILDREN_PRICES -> openCategoryInfo(activity, category)
            Category.CHILDREN_SHEETS, Category.CHILDREN_PRODUCTS -> openCategoryList(activity, category)
        }
    }

    /**
     * Brings back the most recent "form" entry by popping everything above it; flag 0 keeps that
     * entry itself. When no "form" entry exists, nothing is popped.
     */
    fun openFormsFragment(activity: AppActivity, backStackChanged: Boolean) {
        val tag = "form"

        // unless forced, do nothing when the forms are already displayed
        if (!backStackChanged && isAlreadyDisplayed(activity.supportFragmentManager, tag)) {
            return
        }
        // There is no list of forms: the form shown last is brought back.
        activity.supportFragmentManager.popBackStack(tag, 0)
    }

    /**
     * Opens a link by its scheme: Facebook and Instagram profile links, mailto, tel, or a web
     * page. A blank string does nothing.
     */
    fun openUrl(activity: AppActivity, possibleUrl: String, title : String, standardCustomTabs : Boolean, rangeable: Boolean, isFeatured: Boolean = false, skipRefresh : Boolean = false) {
        val path = if (possibleUrl.isNotBlank()) possibleUrl else null

        if (path != null) {
            if (path.startsWith("fb://")) {
                val regId = path.substringAfter("fb://")
                if (regId.startsWith("profile/")) {
                    ShareIntentBuilder.startShareSafely(activity, facebookIntent(activity, regId.substringAfter("profile/")), false, null)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.feature_x_is_not_available, "Facebook"), Toast.LENGTH_LONG).show()
                }
            } else if (path.startsWith("instagram://")) {
                // Only the user?username= form is handled; the text after it becomes the account
                // name.
                val regId = path.substringAfter("instagram://")
                if (regId.startsWith("user?username=")) {
                    ShareIntentBuilder.startShareSafely(activity, instagramIntent(activity, regId.substringAfter("user?username=")), false, null)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.feature_x_is_not_available, "Instagram"), Toast.LENGTH_LONG).show()
                }
            } else if (path.startsWith("mailto:")) {
                // The first &-separated piece is passed whole as the address; subject and body
                // come from the pieces that start with subject= and body=, and are empty when
                // absent.
                val columns = path.split("&")
                val email = columns.firstOrNull()
                val subject = columns.firstOrNull() { it.startsWith("subject=") }?.substringAfter("subject=") ?: ""
                val body = columns.firstOrNull() { it.startsWith("body=") }?.substringAfter("body=") ?: ""

                if (email != null) {
                    activity.sendEmail(email, subject, body)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.feature_x_is_not_available, "Email"), Toast.LENGTH_LONG).show()
                }
            } else if (path.startsWith("tel:")) {
                // The number after "tel:" goes to the call confirmation dialog instead of being
                // dialled at once.
                PhoneCallDialog.showCallDialog(activity, path.substringAfter("tel:"))
            } else {
                var url = if (path.startsWith("http://") || path.startsWith("https://")) {
                    path
                } else {
                    "http://$path"
                }

                // For this host, parameters naming the app and the browser choice are appended,
                // joined with "?" when the URL has no query yet and with "&" when it has;
                // native_browser is 1 for an outside viewer and 0 otherwise.
                if (url.contains("appvendor.example")) {
                    url += (if (!url.contains("?")) "?" else "&") +
                            "appname=" + URLEncoder.encode("DEMOAPP", "UTF-8") +
                            "&apptribe=demoapp&native_browser=" + if (standardCustomTabs) "1" else "0"
                }

                // Without the external flag the page opens in the in-app WebViewFragment, titled "Web"
                // when the title is blank.
                if (!standardCustomTabs) {
                    val tag = WebViewFragment.fragmentTag
                    replaceFragment(activity, WebViewFragment.newInstance(url, if (title.isBlank()) "Web" else title, isFeatured), tag)
                } else {
                    // If no activity can handle the link, the exception is swallowed and nothing
                    // is shown.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        activity.startActivity(intent)
                    } catch (ignore: Exception) {}
                }
            }
        }
    }

    fun openAddressForm(
        activity: AppActivity,
        addressId: Long,
        street: String,
        street2: String,
        postalCode: String,
        locality: String,
        country: String,
        phoneNumber: String,
        lastName: String,
        firstName: String
    ) {
        // Opens the payment screen prefilled with the address fields, only while the cart is
        // enabled.
        if (activity.appPreferences.isCartEnabled) {
            val tag = PaymentFragment.getFragmentTag()

            replaceFragment(activity, PaymentFragment.createInstance(addressId, street, street2, postalCode, locality, country, phoneNumber, lastName, firstName), tag)
        }
    }

    fun openHistoryFragment(activity: AppActivity) {
        val tag = FavoritesFragment.getFragmentTag()
        val fragmentManager = activity.supportFragmentManager
        // Pushes FavoritesFragment unless its tag is already on top of the back stack.
        if (!isAlreadyDisplayed(fragmentManager, tag)) {
            replaceFragment(activity, FavoritesFragment(), tag)
        }
    }

    fun openMessage(activity: AppActivity, messageId : String) {
        // A missing or no longer valid message does nothing; so does an action type outside the
        // listed ones.
        val message = activity.dao.historyDao.queryById(messageId).findFirst()?.takeIf { it.isValid }

        message?.let {
            when (it.buttonActionType) {
                Message.SHEET, Message.GALLERY -> {
                    openSheet(activity, it.buttonLinkId, null)
                }
                Message.CATEGORY -> openCategoryById(activity, it.buttonLinkId)
                // The website opens in the in-app web view titled with the message title; the
                // external type below sends it outside.
                Message.WEBSITE -> openUrl(activity, it.buttonWebsite, it.title, false, false)
                Message.EXTERNAL -> openUrl(activity, it.buttonWebsite, it.title, true,  false)
                // The survey action shows SurveyFragment through the same helper as the menu
                // entry, closing the drawer.
                Message.SURVEY -> openDocumentsFragment(activity)
            }
        }
    }

    fun openMessageDetail(activity: AppActivity, messageId: String) {
        val tag = MessageFragment.tag
        val fragment = MessageFragment.newInstance(messageId)

        // The detail screen is keyed by the message id and pushed onto the back stack.
        replaceFragment(activity, fragment, tag)
    }

    fun shareApp(activity: AppActivity) {
        // Any failure while building or launching the share chooser is ignored, and the drawer is
        // still closed afterwards.
        try {
            ShareIntentBuilder(activity)
                .setChooserTitle(activity.getString(R.string.share_with))
                .setSubject("DEMOAPP")
                .setText(
                    activity.getString(R.string.i_recommand_you_this_application)
                            + "\n"
                            + "http://share.example/app"
                )
                .share()
        } catch (ignored: Exception) {
        }

        (activity.findCachedViewById(ResourceIds.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
    }

    fun openCategoryById(activity: AppActivity, categoryId: String, isInfo : Boolean = false) {
        // Only active categories are found; an unknown id does nothing.
        activity.dao.deviceDao.findActiveById(categoryId)?.let {
            // A category with a code not yet unlocked asks for it first, unless isInfo is set.
            if (it.code.isNotEmpty() && !it.unlocked && !isInfo) {
                CategoryCodeHelper.promptForNewCode(activity, it.recordId, it.code)
            } else if (it.featured && !it.childrenType.equals(Category.CHILDREN_SHEETS, true)) {
                CategoryCodeHelper.requestCategoryCode(activity, it)
            } else {
                categoryDestination(activity, it)
            }
        }
    }

    /**
     * Opens a sheet, asking for its code first when it has one, is not yet unlocked and isPass is
     * false. An unknown sheet id does nothing.
     */
    fun openSheet(activity: AppActivity, sheetId: String, categoryId: String?, transition: Transition = Transition.FROM_LEFT_TO_RIGHT, skipRefresh : Boolean = false, code: String? = null, isRangeable: Boolean = true, isPass : Boolean = false) {
        val sheet = activity.dao.sheetDao.getSheet(sheetId)
        sheet?.let {
            // ask for the sheet code unless it was already entered
            if (it.code.isNotEmpty() && !it.unlocked && !isPass) {
                MaterialDialog.Builder(activity)
                    .title(activity.resources.getString(R.string.dialog_enter_code_title_sheet))
                    .content(activity.resources.getString(R.string.dialog_enter_code_content_sheet))
                    .inputRange(0, 128)
                    .negativeText(activity.resources.getString(android.R.string.cancel))
                    .cancelable(true)
                    .input(activity.getString(R.string.code), "") { _, input: CharSequence ->
                        val lockedSheet = activity.dao.sheetDao.getSheet(sheetId) ?: return@input
                        // The input is trimmed, stripped of diacritics and lower-cased, then
                        // compared exactly with the stored code, so " ABC " becomes "abc" and
                        // matches only a stored "abc".
                        val enteredCode = input.trim().removeDiacritics().toLowerCase()

                        // The sheet is re-read by id inside the callback, since the dialog may
                        // outlive the object found earlier.
                        if (enteredCode == lockedSheet.code) {
                            val validCode = lockedSheet.code
                            // save newly valid code
                            activity.dao.realm.executeTransaction { realm ->
                                RealmDao(realm).sheetDao.saveCode(sheetId, validCode)
                            }
                            // The call repeats with isPass set to true, so the prompt is not shown
                            // again and the sheet opens through openUnlockedSheet.
                            openSheet(activity, sheetId, categoryId, transition, skipRefresh, code, isRangeable, true)
                        } else {
                            MaterialDialog.Builder(activity)
                                .title(activity.resources.getString(R.string.dialog_wrong_code_title))
                                .content(activity.resources.getString(R.string.dialog_wrong_code_content))
                                .cancelable(true)
                                .positiveText(activity.resources.getString(android.R.string.ok))
                                .show()
                        }
                    }
                    .show()
            } else {
                openUnlockedSheet(activity, it, categoryId, transition, skipRefresh, code, isRangeable)
            }
        }
    }

    /**
     * Picks the first applicable way to show a sheet, in order: its button action, a newTab
     * website, an open file, the technical-sheet screens, the form, then a plain SheetFragment.
     */
    private fun openUnlockedSheet(activity: AppActivity, sheet: Sheet, categoryId: String?, transition: Transition, skipRefresh: Boolean, code: String?, isRangeable: Boolean) {
        // record a view statistic for the sheet template
        if (sheet.source == ContentSource.appId) {
            val statType = when (sheet.type) {
                Sheet.SHEET_TYPE -> StatType.getPageTypeName()
                Sheet.GALLERY_TYPE -> StatType.getGalleryTypeName()
                Sheet.PRODUCT_TYPE -> StatType.getProductTypeName()
                else -> null
            }
            if (statType != null) {
                // sheet.id must parse as a Long; only the three listed sheet types are counted.
                val sheetNumber = sheet.id.toLong()
                activity.dao.realm.executeTransaction { realm ->
                    RealmDao(realm).statDao.addStat(statType, sheetNumber)
                }
            }
        }
        // buttonOpenDirectly: the tap runs the sheet's button action (a Hades sheet is "associated" but has none)
        if (sheet.buttonOpenDirectly) {
            // categoryId is passed as the action's code and skipRefresh as its skipCode.
            handleSheetAction(activity, sheet, categoryId, skipRefresh)
            return
        }
        val website = sheet.websites.firstOrNull { it.newTab }
        if (website != null) {
            // The website's external flag decides between the in-app web view and an outside
            // viewer.
            openUrl(activity, website.url, website.title, website.external, sheet.share, false, false)
            return
        }
        val file = sheet.files.firstOrNull { it.open }
        if (file != null) {
            openSheetFile(activity, sheet, file)
            return
        }
        // With a ficheTechnique, the client count decides whether to ask which client applies or
        // to open the sheet directly.
        if (sheet.ficheTechnique != null) {
            val clients = sheet.ficheTechnique?.clients
            val sections = sheet.ficheTechnique?.sections
            // With more than one client a single-choice list of client names is shown; the
            // choice's id is read from pairs by the same index.
            if (clients != null && clients.size > 1) {
                // let the technician pick the client of the sheet
                val pairs = ArrayList<Pair<String, String>>()
                val names = ArrayList<CharSequence>()
                for (client in clients) {
                    pairs.add(Pair(client.id, client.name))
                    names.add(client.name)
                }
                val sheetId = sheet.id
                MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.tech_sheet_multiple_client_title))
                    .content(activity.getString(R.string.tech_sheet_multiple_client_content))
                    .items(*names.toTypedArray())
                    .itemsCallbackSingleChoice(0) { _, _, which, _ ->
                        val selectedSheet = activity.dao.sheetDao.getSheet(sheetId)
                        if (selectedSheet != null) {
                            replaceFragment(activity, SheetFragment.newInstance(selectedSheet, categoryId, pairs[which].first, code, isRangeable), SheetFragment.TAG, transition, skipRefresh)
                        }
                        true
                    }
                    .cancelable(true)
                    .show()
                return
            } else if (sections == null || sections.isEmpty() || sections.flatMap { it.rows }.any { !it.defaultValue.isBlank() }) {
                val clientId = sheet.ficheTechnique?.clients?.firstOrNull()?.id
                replaceFragment(activity, SheetFragment.newInstance(sheet, categoryId, clientId, code, isRangeable), SheetFragment.TAG, transition, skipRefresh)
                return
            }
        }
        val form = sheet.ficheTechnique
        // Reached with sections whose rows all have blank defaults: for one client and two such
        // sections, filledField is null and the form opens at section 0 for that client.
        if (form != null && form.sections.isNotEmpty()) {
            val filledField = form.sections.flatMap { it.rows }.firstOrNull { !it.defaultValue.isBlank() }
            if (filledField == null) {
                openSheetForm(activity, sheet.id, form.clients.firstOrNull()?.id, 0)
                return
            }
        }
        // Sheets without a technical sheet, or with one that matched no case above, open as a
        // plain SheetFragment with no client.
        replaceFragment(activity, SheetFragment.newInstance(sheet, categoryId, null, code, isRangeable), SheetFragment.TAG, transition, skipRefresh)
    }

    fun openSheetAddress(activity: AppActivity, sheetId: String, sheetTitle: String?, coords : LatLng? = null) {
        // The address screen slides up from the bottom; coords may be null.
        replaceFragment(activity, SheetAddressLocationFragment.newInstance(sheetId, sheetTitle, coords), SheetAddressLocationFragment.TAG, Transition.FROM_BOTTOM_TO_TOP)
    }

    fun reloadApp(activity: AppActivity) {
        // Without a network connection a non-cancellable dialog says so and nothing is reloaded.
        if (activity.isNetworkConnected()) {
            // The update lifecycle is deactivated, stopped and reset, in that order, before the
            // app is reloaded with its id, language and name.
            activity.updateLifecycle?.setActive(false)
            activity.updateLifecycle?.stop()
            activity.updateLifecycle?.reset()
            activity.reload(activity.appPreferences.id, activity.preferenceManager.getLanguageFor(activity.appPreferences.id),
                activity.appPreferences.appName)
        } else {
            MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.no_wifi_no_mobile_title))
                .content(activity.getString(R.string.no_wifi_no_mobile_content))
                .positiveText(android.R.string.ok)
                .cancelable(false)
                .show()
        }
    }

    fun sendBugReport(activity: AppActivity) {
        // The drawer is closed before the email app is opened.
        val findViewById = activity.findCachedViewById(ResourceIds.drawerLayout) as DrawerLayout

        findViewById.closeDrawer(GravityCompat.START)
        // The report body names the app, its id, the device name and the OS release, followed by
        // the help text asking the user to describe the problem.
        var message = "[Android - (Platform: DEMOAPP, App: " + activity.appPreferences.appName + " (" + activity.appPreferences.id + ")] (Model : " + deviceName + ", Version : " +
            Build.VERSION.RELEASE + ", Build : 692)"
        message += "\n" + activity.getString(R.string.debug_details_the_problem)

        val subject = activity.getString(R.string.report_bug)

        activity.sendEmail("support@appvendor.example", subject, message)
    }


    /**
     * The path must lie in a directory configured for the app's FileProvider, or getUriForFile
     * throws; the read grant lets the outside viewer open the content URI.
     */
    fun openPdfViewer(activity: AppActivity, path: String, title: String, folderId: Boolean) {
        // The file is handed to the device's PDF viewer through the app's FileProvider.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
            .putExtra(Intent.EXTRA_TITLE, title)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no installed app can view PDFs, a short not-available toast is shown.
            activity.showShortToast(activity.getString(R.string.feature_x_is_not_available, "PDF"))
        }
    }

    /** The login screen. */
    fun openSearchFragment(activity: AppActivity) {
        // Pushes UserFragment unless it is already the current fragment.
        if (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) !is UserFragment) {
            replaceFragment(activity, UserFragment(), UserFragment.TAG)
        }
    }

    /** Whether the screen on top of the back stack is the one named tag. */
    private fun isAlreadyDisplayed(fragmentManager: FragmentManager, tag: String): Boolean {
        // An empty back stack gives false; the name compared is the tag replaceFragment passed to
        // addToBackStack.
        val count = fragmentManager.backStackEntryCount
        return count > 0 && fragmentManager.getBackStackEntryAt(count - 1).name == tag
    }

    /**
     * getPackageInfo throws when the Facebook app is not installed, so the web profile URL is used
     * instead of the app's page URI.
     */
    private fun facebookIntent(context: Context, regId: String): Intent {
        try {
            context.packageManager.getPackageInfo("com.facebook.katana", 0)

            return Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$regId"))
        } catch (e: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/$regId"))
        }
    }

    /**
     * When Instagram is installed the profile link is pinned to its package; otherwise the plain
     * web profile opens in any handler.
     */
    private fun instagramIntent(context: Context, regId: String): Intent {
        try {
            context.packageManager.getPackageInfo("com.instagram.android", 0)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/$regId"))

            intent.`package` = "com.instagram.android"

            return intent
        } catch (e: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/$regId"))
        }
    }

    /**
     * When the model already starts with the manufacturer, only the model is used: "Acme X1" gives
     * "Acme X1", and a model "X1" from "acme" gives "Acme X1". The check is case-sensitive.
     */
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            return if (model.startsWith(manufacturer)) {
                model.capitalize()
            } else {
                manufacturer.capitalize() + " " + model
            }
        }

    /**
     * Chooses the animation set replaceFragment applies to the enter, exit and back steps.
     */
    enum class Transition {
        FROM_LEFT_TO_RIGHT,
        FROM_RIGHT_TO_LEFT,
        FROM_BOTTOM_TO_TOP
    }

    /**
     * Pushes a fragment into the container and onto the back stack under tag. Nothing happens
     * while the activity is finishing. The keyboard is hidden first.
     */
    fun replaceFragment(activity: AppActivity, newFragment: Fragment, tag: String, transition: Transition = Transition.FROM_LEFT_TO_RIGHT, skipRefresh : Boolean  = false) {
        if (!activity.isFinishing) {
            activity.hideSoftInput()

            // Remove the home page fragment from the back stack
            if (skipRefresh) {
                val activeFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

                if (activeFragment is SheetFragment || activeFragment is BaseSheetFragment) {
                    activity.supportFragmentManager.popBackStack()
                }
            }

            val currentFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            val transactionBuilder = activity.supportFragmentManager.beginTransaction()

            // The four animations are enter, exit, pop-enter and pop-exit; the bottom-to-top set
            // uses 0 for exit and pop-enter, meaning no animation for those.
            when (transition) {
                Transition.FROM_LEFT_TO_RIGHT -> transactionBuilder.setCustomAnimations(
                    R.anim.fragment_slide_left_enter,
                    R.anim.fragment_slide_left_exit,
                    R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit
                )
                Transition.FROM_RIGHT_TO_LEFT -> transactionBuilder.setCustomAnimations(
                    R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit,
                    R.anim.fragment_slide_left_enter,
                    R.anim.fragment_slide_left_exit
                )
                Transition.FROM_BOTTOM_TO_TOP -> transactionBuilder.setCustomAnimations(
                    R.anim.fragment_slide_up_enter,
                    0,
                    0,
                    R.anim.fragment_slide_down_exit
                )
            }

            // Over these screens the new fragment is added on top, so the current one stays in the
            // container beneath it; the two pairs apply only to the named detail screens. All
            // other screens are replaced.
            if (currentFragment is HomeFragment || currentFragment is CategoriesFragment ||
                currentFragment is SheetsFragment || currentFragment is FormFragment ||
                currentFragment is SheetFragment ||
                currentFragment is AddressLocationFragment ||
                (currentFragment is OrdersFragment && newFragment is OrderDetailFragment) ||
                (currentFragment is CartFragment && newFragment is ScheduleBasketFragment)
            ) {
                transactionBuilder.add(R.id.fragment_container, newFragment, tag)
            } else {
                transactionBuilder.replace(R.id.fragment_container, newFragment, tag)
            }

            // Every screen goes onto the back stack under its tag, which isAlreadyDisplayed and
            // openFormsFragment rely on.
            transactionBuilder.addToBackStack(tag)
            // Commits even after the activity's state is saved, accepting that the transaction may
            // be lost on restore instead of throwing.
            transactionBuilder.commitAllowingStateLoss()
        }
    }
}
