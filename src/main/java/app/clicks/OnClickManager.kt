package app.clicks

import address.SheetAddressLocationFragment
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import attachments.AttachmentFragment
import categories.CategoryFragment
import categories.CategoryPageFragment
import categorylist.CategoryListFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.mirivia.app720.app.AppActivity
import com.mirivia.papyrus.R
import com.github.kittinunf.fuel.coroutines.awaitStringResponseResult
import com.google.android.gms.maps.model.LatLng
import com.squareup.picasso.Picasso
import core.Session
import core.ViewIds
import database.RealmDatabase
import documents.DocumentsFragment
import downloads.DownloadsFragment
import formdetail.FormDetailFragment
import forms.FormsFragment
import hades.HadesService
import history.HistoryFragment
import home.HomeFragment
import homepage.HomePageFragment
import inbox.InboxFragment
import info.InfoFragment
import io.realm.kotlin.executeTransactionAwait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import mainmenu.MainMenuFragment
import managers.CartManager
import managers.CategoryCodeManager
import app.orders.FileDownloader
import managers.PhoneDialer
import messages.ImageZoomFragment
import messages.MessageDetailFragment
import app.model.Category
import models.ContentSource
import models.DeviceFile
import models.Media
import models.Message
import models.Sheet
import models.SheetFile
import models.StatType
import navigation.Screens
import notes.NoteDetailFragment
import notes.NotesFragment
import pdf.PdfViewerFragment
import promotions.PromotionManager
import realmutils.DeviceFileQueries
import realmutils.RealmChecks
import sheetdetail.SheetDetailExtendedFragment
import sheetdetail.SheetDetailFragment
import sheetfiles.SheetFileFragment
import sheetform.SheetFormFragment
import sheetmedia.SheetMediaFragment
import app.sheet.SheetFragment
import shop.AccountFragment
import shop.AddressFormFragment
import shop.ItemDetailFragment
import app.orders2.OrdersFragment
import shop.ShopFragment
import ui.DetailsTransition
import ui.ShareHelper
import utils.AppUtils
import utils.FragmentUtils
import utils.IntentUtils
import utils.StringNormalizer
import web.WebFragment
import java.io.File
import java.net.URLEncoder
import java.util.Date

object OnClickManager {

    fun handleSheetAction(
        activity: AppActivity,
        sheet: Sheet,
        code: String?,
        skipCode: Boolean = false,
    ) {
        when (sheet.actionType) {
            // A product without variation types is put in the cart with quantity 1 after its
            // options are cleared. A product with variations does nothing here.
            Sheet.ACTION_PRODUCT -> {
                if (sheet.productVariationsTypes.isEmpty()) {
                    val sheetId = sheet.id
                    CartManager.clearOptions(activity.realmViewModel, sheetId, 1, emptyList(), {
                        // The option is read again inside the callback, after clearing has
                        // finished. If none is found, the cart is not updated.
                        val option = activity.realmViewModel.cartDao().byProduct(sheetId, null).findFirst()
                        option?.let { CartManager.updateOptions(activity, it, 1) }
                    }, null)
                }
            }
            Sheet.ACTION_WEBSITE -> openUrl(activity, sheet.buttonWebsite, sheet.buttonTitle, sheet.isButtonFlag, sheet.isFeatured)
            Sheet.ACTION_PHONE -> {
                val phoneNumber = sheet.buttonPhone
                MaterialDialog.Builder(activity)
                    .title(phoneNumber)
                    .content(activity.getString(R.string.dialog_phone_call))
                    .positiveText(android.R.string.yes)
                    .onPositive { _, _ -> IntentUtils.call(activity, phoneNumber) }
                    .negativeText(android.R.string.cancel)
                    .cancelable(true)
                    .show()
            }
            Sheet.ACTION_MAIL -> IntentUtils.sendMail(activity, sheet.buttonMail, "", sheet.buttonMailBody)
            // Only these four action types reach the inner when, so it needs no else branch.
            Sheet.ACTION_DETAIL_EXTENDED, Sheet.ACTION_DETAIL, Sheet.ACTION_DOWNLOADS, Sheet.ACTION_DOWNLOAD -> {
                when (sheet.actionType) {
                    Sheet.ACTION_DETAIL_EXTENDED, Sheet.ACTION_DETAIL -> openSheetDetailFragment(activity, sheet, code, skipCode)
                    Sheet.ACTION_DOWNLOADS -> openDownloadedSheet(activity, sheet, code, skipCode)
                    Sheet.ACTION_DOWNLOAD -> openFirstSheetFile(activity, sheet, code, skipCode)
                }
            }
            Sheet.ACTION_ATTACHMENT -> openSheetAttachment(activity, sheet)
            // A timestamp of 0 means there is no form to open.
            Sheet.ACTION_FORM -> if (sheet.timestamp != 0L) openFormDetail(activity, sheet.timestamp)
            Sheet.ACTION_CATEGORY -> sheet.gameCode?.let { openCategoryById(activity, it) }
            Sheet.ACTION_SELFIE -> {
                try {
                    // The activity class is found by name at runtime. If it is not in the build,
                    // or starting it fails, the error is only logged.
                    activity.startActivity(Intent(activity, Class.forName("com.mirivia.app720.selfie.SelfieActivity")))
                } catch (e: Exception) {
                    Logger.tag("selfie").error(e)
                }
            }
        }
    }

    fun openNotesFragment(activity: AppActivity) {
        val tag = NotesFragment.TAG
        replaceFragment(activity, NotesFragment(), tag)
    }

    fun openNoteDetail(activity: AppActivity, noteId : Long) {
        val tag = NoteDetailFragment.TAG
        val fragment = NoteDetailFragment.newInstance(noteId)
        replaceFragment(activity, fragment, tag)
    }

    fun openOrderFragment(activity: AppActivity) {
        // Orders, item detail and the address form open only when the shop is enabled.
        if (activity.appSettings.isShopEnabled) {
        val fragment = OrdersFragment.TAG
            if (!FragmentUtils.isAlreadyDisplayed(activity.supportFragmentManager, fragment, openDrawer = false)) {
                replaceFragment(activity, OrdersFragment(), fragment)
            }
        }
    }

    fun openItemDetail(activity: AppActivity,itemId : Long) {
        if (activity.appSettings.isShopEnabled) {
            val tag = ItemDetailFragment.TAG
            val fragment = ItemDetailFragment.newInstance(itemId)
            replaceFragment(activity, fragment, tag)
        }
    }

    fun openMediaItem(activity: AppActivity, mediaId: Long) {
        val item = activity.realmViewModel.mediaDao().getMedia(mediaId)
        item?.let {
            when (it.type) {
                Media.TYPE_SHEET, Media.TYPE_PRODUCT -> openSheet(activity, it.targetId, null)
                Media.TYPE_CATEGORY -> openCategoryById(activity, it.targetId)
                Media.TYPE_URL -> openUrl(activity, it.url, "", false, false)
                Media.TYPE_URL_EXTERNAL -> openUrl(activity, it.url, "", true, false)
                Media.TYPE_IMAGE -> {
                    val li = LayoutInflater.from(activity)
                    val layout = li.inflate(R.layout.fragment_image_pub, null)
                    // A full-screen dialog with no title bar. The close button cancels it.
                    val alert = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                    val imageView = layout.findViewById<ImageView>(R.id.imageView_image)
                    val clear = layout.findViewById<ImageView>(R.id.clear)

                    clear.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.app360_uiclosefullscreen))
                    clear.setOnClickListener { alert.cancel() }

                    // Prefer the locally cached image when there is one
                    val file = DeviceFileQueries.byReference(activity.realmViewModel.realm(), DeviceFile.KIND_MEDIA, it.id.toString(), it.fileName).findFirst()
                    // The cached file is used only when its record has a path and the file still
                    // exists. Otherwise the image loads from its URL.
                    if (file != null && file.pathValue.isNotEmpty()) {
                        val cache = File(file.pathValue)
                        if (cache.exists()) {
                            Picasso.get().load(cache).b().e().into(imageView)
                        } else {
                            Picasso.get().load(it.imageUrl).b().e().into(imageView)
                        }
                    } else {
                        Picasso.get().load(it.imageUrl).b().e().into(imageView)
                    }
                    alert.setContentView(layout)
                    alert.show()
                }
            }
        }
    }

    fun openSharedImage(activity: AppActivity, messageImageUrl: String, imageView: ImageView, fragment: Fragment) {
        val currentFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        // Zoom opens only from the inbox or a message detail. Elsewhere the call does nothing.
        if (currentFragment !is InboxFragment && currentFragment !is MessageDetailFragment) {
            return
        }
        val mFragZoom = ImageZoomFragment.newInstance(messageImageUrl)

        mFragZoom.sharedElementEnterTransition = DetailsTransition()
        mFragZoom.enterTransition = Fade()
        fragment.exitTransition = Fade()
        mFragZoom.sharedElementReturnTransition = DetailsTransition()

        val transaction = activity.supportFragmentManager.beginTransaction()
        // The name "sharedImage" must match the transition name of the zoom fragment's target view
        // for the shared-element animation to run.
        transaction.addSharedElement(imageView, "sharedImage")
        // The zoom is added rather than replaced, so the source fragment keeps its view for the
        // return transition.
        transaction
                .add(R.id.fragment_container, mFragZoom)
                .addToBackStack(ImageZoomFragment.TAG)
                .commit()
    }

    fun openSheetMedia(activity: AppActivity, sheetId: String, code: String?, position: Int) {
        val fragment = SheetMediaFragment.newInstance(sheetId, code, position)
        val tag = SheetMediaFragment.TAG
        replaceFragment(activity, fragment, tag)
    }

    fun openSheetForm(activity: AppActivity, sheetId : String, position : Int) {
        val tag = SheetFormFragment.TAG
        val fragment = SheetFormFragment.newInstance(sheetId, position)
        replaceFragment(activity, fragment,tag)
    }

    fun openInfoFragment(activity: AppActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        if (fragment !is InfoFragment) {
            replaceFragment(activity, InfoFragment(), InfoFragment.TAG)
        }
    }

    fun openAccountFragment(activity: AppActivity) {
        val tag = AccountFragment.TAG
        if (!FragmentUtils.isAlreadyDisplayed(activity.supportFragmentManager, tag, openDrawer = false)) {
            replaceFragment(activity, AccountFragment(), tag)
        }
    }

    fun showHomeFragment(activity: AppActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        if (fragment !is HomeFragment) {
            replaceFragment(activity, HomeFragment(), HomeFragment.TAG)
        }
    }

    fun openShopFragment(activity: AppActivity) {
        replaceFragment(activity, ShopFragment(), ShopFragment.TAG)
    }

    fun openLastSheet(activity: AppActivity) {
        val langue = activity.realmViewModel.sheetDao().lastSheet().findFirst()
        langue?.let {
            (activity.findCachedViewById(ViewIds.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
            openSheet(activity, it.id, null)
        }
    }

    fun openFormDetail(activity: AppActivity, id: Long) {
        val fragment = FormDetailFragment.newInstance(id)

        replaceFragment(activity,fragment,"form")
    }

    fun openMainMenu(activity: AppActivity) {
        // Navigation is reported even when there is no main menu to show.
        FragmentUtils.onNavigate(activity, Screens.MAIN_MENU)
        if (AppUtils.hasMainMenu(activity)) {
            val tag = MainMenuFragment.TAG
            val fragmentManager = activity.supportFragmentManager
            if (!FragmentUtils.isAlreadyDisplayed(fragmentManager, tag, openDrawer = false)) {
                replaceFragment(activity, MainMenuFragment(), tag)
                (activity.findCachedViewById(ViewIds.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
            }
        }
    }

    fun openCategoryPage(activity: AppActivity, categoryId: String, isList: Boolean, type : String?, title : String?) {
        val fragment = CategoryPageFragment.newInstance(categoryId, isList, type, title)
        val tag = CategoryPageFragment.TAG
        replaceFragment(activity, fragment, tag)
    }

    fun openSheetAttachment(activity: AppActivity, sheet: Sheet) {

        val mediaList = sheet.attachments

        // Only the first attachment is used, and only if a device file record exists for it.
        mediaList.firstOrNull()?.let {
            val file = DeviceFileQueries.byName(activity.realmViewModel.realm(), DeviceFile.KIND_ATTACHMENT, sheet.id, it.name).findFirst()
            file?.let { f ->
                val path = sheet.attachmentTitle
                val filename = f.nameValue
                val isLandscape = sheet.isSynced
                val altText = sheet.subtitle

                // The viewer opens at once only when the file is cached, has a path and exists on
                // disk. Otherwise it is downloaded first.
                if (f.isCachedValue && f.pathValue.isNotEmpty() && File(f.pathValue).exists()) {
                    val fragment = AttachmentFragment.newInstance(f.pathValue, path, isLandscape, altText, sheet.caption)

                    replaceFragment(activity, fragment, AttachmentFragment.TAG)
                } else {
                    val sheetId = sheet.id
                    FileDownloader.download(activity, f.kindValue, f.typeIdValue, f.nameValue, f.urlValue, {
                        // Refresh lets this Realm see the record written by the download before it
                        // is queried again.
                        activity.realmViewModel.realm().refresh()
                        val downloaded = DeviceFileQueries.byReference(activity.realmViewModel.realm(), DeviceFile.KIND_ATTACHMENT, sheetId, filename).findFirst()

                        if (downloaded != null && downloaded.pathValue.isNotEmpty() && File(downloaded.pathValue).exists()) {
                            val fragment = AttachmentFragment.newInstance(f.pathValue, path, isLandscape, altText, sheet.caption)

                            replaceFragment(activity, fragment, AttachmentFragment.TAG)
                        }
                    }, {
                        AppUtils.showToast(activity, activity.getString(R.string.error_when_downloading))
                    })
                }
            }
        }
    }

    fun openSheetFile(activity: AppActivity, sheet: Sheet, file: SheetFile) {
        val filename = file.name
        val fileUri = file.url
        val title = file.title

        // Both the file name and its url must be non-blank, or nothing happens.
        if (!filename.isBlank() && !fileUri.isBlank()) {
            val f = DeviceFileQueries.byName(activity.realmViewModel.realm(), DeviceFile.KIND_FILE, sheet.id, filename).findFirst()
            // if file exists locally load it
            if (f != null) {
                if (f.isCachedValue && f.pathValue.isNotEmpty() && File(f.pathValue).exists()) {
                    openPdfViewer(activity, f.pathValue, title, sheet.isFeatured)
                } else {
                    FileDownloader.download(activity, f.kindValue, f.typeIdValue, f.nameValue, f.urlValue, {
                        activity.realmViewModel.realm().refresh()
                        val downloaded = DeviceFileQueries.byReference(activity.realmViewModel.realm(), DeviceFile.KIND_FILE, sheet.id, filename).findFirst()

                        if (downloaded != null && downloaded.pathValue.isNotEmpty() && File(downloaded.pathValue).exists()) {
                            openPdfViewer(activity, downloaded.pathValue, title, sheet.isFeatured)
                        }
                    }, {
                        AppUtils.showToast(activity, activity.getString(R.string.error_when_downloading))
                    })
                }
            } else {
                // Without a local record the remote URL opens in a Custom Tab, not in the PDF
                // viewer.
                CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(fileUri))
            }
        }
    }

    fun openDocumentsFragment(activity: AppActivity) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

        if (fragment !is DocumentsFragment) {
            replaceFragment(activity, DocumentsFragment(), DocumentsFragment.TAG)
            (activity.findCachedViewById(ViewIds.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
        }
    }

    fun openDownloadedSheet(
        activity: AppActivity,
        sheet: Sheet,
        code: String?,
        skipRefresh : Boolean
    ) {
        val downloads = sheet.downloads
        if (downloads.isNotEmpty()) {
            var fileCount = 0
            // Downloads open only when every listed file has a device file record. An empty list
            // or any missing record opens nothing.
            for (file in downloads) {
                if (DeviceFileQueries.byReference(activity.realmViewModel.realm(), DeviceFile.KIND_DOWNLOAD, sheet.id, file.fileId).findFirst() != null) {
                    fileCount++
                }
            }
            if (fileCount == downloads.size) {
                val fragment = DownloadsFragment.newInstance(sheet.id, code)
                replaceFragment(activity, fragment, DownloadsFragment.TAG, skipRefresh = skipRefresh)
            }
        }
    }

    fun openFirstSheetFile(activity: AppActivity, sheet: Sheet, code: String?, skipRefresh : Boolean) {
        val file = sheet.downloads.firstOrNull()
        if (file != null && DeviceFileQueries.byReference(activity.realmViewModel.realm(), DeviceFile.KIND_DOWNLOAD, sheet.id, file.fileId) != null) {
            val fragment = SheetFileFragment.newInstance(sheet.id, code)

            replaceFragment(activity, fragment, SheetFileFragment.TAG, skipRefresh = skipRefresh)
        }
    }

    fun openSheetDetailFragment(activity: AppActivity, sheet: Sheet, code: String?, skipRefresh : Boolean) {
        val image = sheet.actionType

        // The action type is compared ignoring case, for both the fragment and its tag.
        val fragment : Fragment = if (image.equals(Sheet.ACTION_DETAIL_EXTENDED, true)) {
            SheetDetailExtendedFragment.newInstance(sheet.id, code)
        } else {
            SheetDetailFragment.newInstance(sheet.id, code)
        }
        val tag : String = if (sheet.actionType.equals(Sheet.ACTION_DETAIL_EXTENDED, true)) {
            SheetDetailExtendedFragment.TAG
        } else {
            SheetDetailFragment.TAG
        }
        replaceFragment(activity, fragment, tag, skipRefresh = skipRefresh)
    }

    fun categoryDestination(activity: AppActivity, category: Category) {
        // Only primary categories are counted, and their recordId must parse as a Long or toLong
        // throws.
        if (category.source == ContentSource.PRIMARY) {
            val id: String = category.recordId
            activity.realmViewModel.realm().executeTransaction { transactionRealm ->
                RealmDatabase(transactionRealm).statDao().increment(StatType.CATEGORY, id.toLong())
            }
        }

        when (category.childrenType) {
            Category.TYPE_WEBSITE, Category.TYPE_WEBSITE_EXTERNAL -> {
                val sheet = activity.realmViewModel.sheetDao().byCategory(category, null, true, true).findFirst()
                if (sheet != null && RealmChecks.isValid(sheet)) {
                    val website = sheet.websites.firstOrNull { it.isEnabled }
                    website?.let { s -> openUrl(activity, s.url, s.title, category.childrenType.equals(Category.TYPE_WEBSITE_EXTERNAL, true), sheet.isFeatured) }
                }
            }
            Category.TYPE_SHEET, Category.TYPE_PRODUCT, Category.TYPE_PLACE -> openSheet(activity, category.childIdImio, category.recordId)
            Category.TYPE_CATEGORY, Category.TYPE_MIX, Category.TYPE_SUBCATEGORIES, Category.TYPE_GALLERY, Category.TYPE_PRICES -> {
                // Only a category that is both expanded and highlighted opens as a list page.
                // Otherwise its info screen opens.
                if (category.isExpanded && category.isHighlighted) {
                    openCategoryPage(activity, category.recordId, true, category.categoryRef, category.pageTitle)
                } else {
                    openCategoryInfo(activity, category)
                }
            }
            Category.TYPE_LIST -> openCategoryList(activity, category)
            Category.TYPE_FILE -> {
                // An empty child id opens nothing. The file is the first enabled one whose url
                // equals the category's child uri.
                val sheetId = category.childIdImio.takeIf { it.isNotEmpty() }
                if (sheetId != null) {
                    activity.realmViewModel.sheetDao().getSheet(sheetId)?.let {
                        val file = it.files.firstOrNull { file -> file.isEnabled && file.url == category.childUri }
                        file?.let { f -> openSheetFile(activity, it, f) }
                    }
                }
            }
            Category.TYPE_PROMOTION -> {
                //in case of promotion check end date
                val endDate: Date? = category.endDate
                // A primary promotion opens only while its end date is in the future. A secondary
                // one opens with any non-null end date. Every other case shows the unavailable
                // message.
                if (endDate != null && ((category.source == ContentSource.PRIMARY && endDate.compareTo(Date()) > 0)
                            || category.source == ContentSource.SECONDARY)) {
                    openCategory(activity, category)
                } else {
                    PromotionManager.showUnavailable(activity, category)
                }
            }
            // Hades content needs a community id, a category id and a primary source. Otherwise
            // nothing happens.
            Category.TYPE_HADES, Category.TYPE_HADES_PRICES -> {
                val hadesComId = activity.appSettings.hadesCommunityId
                val hadesCatId = category.hadesCategoryId
                Logger.tag("Hades").debug("hadesComId: $hadesComId, hadesCatId: $hadesCatId")
                if (hadesComId != null && hadesCatId != null && category.source == ContentSource.PRIMARY) {
                    val cacheDate = category.cacheUntil
                    // While the cache date is still in the future, the stored content opens
                    // without a request.
                    if (cacheDate != null && cacheDate.compareTo(Date()) > 0) {
                        openCategoryInfo(activity, category)
                        return
                    }
                    // The id is read before the coroutine starts so that only the String is used
                    // after the suspension.
                    val recordId = category.recordId
                    // Runs on the main thread. The request is awaited without blocking it, and the
                    // dialog and Realm calls below stay on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        val dialog = MaterialDialog.Builder(activity)
                            .title(activity.getString(R.string.loading_of_x, category.title))
                            .content(R.string.pleas_wait)
                            .progress(true, 100)
                            .cancelable(false)
                            .show()
                        val (data, error) = HadesService.request(hadesComId, hadesCatId).awaitStringResponseResult().third
                        dialog.dismiss()
                        if (error != null) {
                            AppUtils.showToast(activity, R.string.error_when_downloading)
                            Logger.tag("Hades").error(error)
                            return@launch
                        }
                        if (data == null) {
                            AppUtils.showToast(activity, R.string.error_when_downloading)
                            return@launch
                        }
                        val items = try {
                            HadesService.parse(activity, data, category.hadesType)
                        } catch (e: Exception) {
                            AppUtils.showToast(activity, "Les donn\u00e9es re\u00e7us ne sont pas formatt\u00e9es correctement (en provenance d'Hades)")
                            Logger.tag("Hades").error(e.message ?: "Une erreur s'est produite lors du parse XML")
                            return@launch
                        }
                        // The Realm can be closed while the request is awaited, for example when
                        // the activity goes away. Writing or reading then would fail, so the flow
                        // stops.
                        if (activity.realmViewModel.realm().isClosed) {
                            return@launch
                        }
                        val appId = activity.appSettings.appId
                        activity.realmViewModel.realm().executeTransactionAwait {
                            RealmDatabase(it).sheetDao().saveHadesSheets(appId, items, recordId)
                        }
                        if (activity.realmViewModel.realm().isClosed) {
                            return@launch
                        }
                        // Refresh makes the saved sheets visible to this Realm. The category is
                        // then re-read by id, and if it is gone nothing opens.
                        activity.realmViewModel.realm().refresh()
                        activity.realmViewModel.categoryDao().getCategory(recordId)?.let {
                            openCategoryInfo(activity, it)
                        }
                    }
                }
            }
        }
    }

    private fun openCategoryInfo(activity: AppActivity, category: Category) {
        val tag = CategoryFragment.TAG
        val fragment = CategoryFragment.newInstance(category.recordId)

        replaceFragment(activity, fragment, if (category.isAlternateLayout) CategoryFragment.ALTERNATE_TAG else tag)
    }

    fun openCategoryList(activity: AppActivity, category: Category) {
        val tag = CategoryListFragment.TAG
        replaceFragment(activity, CategoryListFragment.newInstance(category.recordId), tag)
    }

    fun openCategory(activity: AppActivity, category: Category) {
        // This uses childrenTypeImio, not childrenType. Types not listed here do nothing.
        when (category.childrenTypeImio) {
            Category.TYPE_SHEET -> openSheet(activity, category.childId, category.recordId)
            Category.TYPE_CATEGORY, Category.TYPE_SUBCATEGORIES -> openCategoryInfo(activity, category)
            Category.TYPE_LIST -> openCategoryList(activity, category)
        }
    }

    fun openFormsFragment(activity: AppActivity, backStackChanged: Boolean) {
        val tag = FormsFragment.TAG

        // unless forced, do nothing when the forms are already displayed
        if (!backStackChanged && FragmentUtils.isAlreadyDisplayed(activity.supportFragmentManager, tag, openDrawer = false)) {
            return
        }
        replaceFragment(activity, FormsFragment(), tag)
    }

    fun openUrl(activity: AppActivity, possibleUrl: String, title : String, standardCustomTabs : Boolean, rangeable: Boolean, isFeatured: Boolean = false, skipRefresh : Boolean = false) {
        // A blank or empty string opens nothing. The scheme checks below are case-sensitive
        // prefixes.
        val path = if (possibleUrl.isNotBlank()) possibleUrl else null

        if (path != null) {
            if (path.startsWith("fb://")) {
                val regId = path.substringAfter("fb://")
                if (regId.startsWith("profile/")) {
                    ShareHelper.startIntent(activity, facebookIntent(activity, regId.substringAfter("profile/")), false, null)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.feature_x_is_not_available, "Facebook"), Toast.LENGTH_LONG).show()
                }
            } else if (path.startsWith("instagram://")) {
                val regId = path.substringAfter("instagram://")
                if (regId.startsWith("user?username=")) {
                    ShareHelper.startIntent(activity, instagramIntent(activity, regId.substringAfter("user?username=")), false, null)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.feature_x_is_not_available, "Instagram"), Toast.LENGTH_LONG).show()
                }
            } else if (path.startsWith("mailto:")) {
                // The string is split on "&", and the first piece is used as the address exactly
                // as given. "mailto:x&subject=Hi&body=Yo" gives address "mailto:x", subject "Hi"
                // and body "Yo". A missing part gives "".
                val columns = path.split("&")
                val email = columns.firstOrNull()
                val subject = columns.firstOrNull() { it.startsWith("subject=") }?.substringAfter("subject=") ?: ""
                val body = columns.firstOrNull() { it.startsWith("body=") }?.substringAfter("body=") ?: ""

                if (email != null) {
                    IntentUtils.sendMail(activity, email, subject, body)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.feature_x_is_not_available, "Email"), Toast.LENGTH_LONG).show()
                }
            } else if (path.startsWith("tel:")) {
                PhoneDialer.showCallDialog(activity, path.substringAfter("tel:"))
            } else {
                var url = if (path.startsWith("http://") || path.startsWith("https://")) {
                    path
                } else {
                    "http://$path"
                }

                if (url.contains("appvendor.example")) {
                    // Parameters start with "?" when the URL has no query and with "&" when it has
                    // one. native_browser is "1" only for the external browser.
                    url += (if (!url.contains("?")) "?" else "&") +
                            "appname=" + URLEncoder.encode("DEMOAPP", "UTF-8") +
                            "&apptribe=demoapp&native_browser=" + if (standardCustomTabs) "1" else "0"
                }

                // Without the external flag the page opens in the in-app WebFragment, titled "Web"
                // when the title is blank.
                if (!standardCustomTabs) {
                    val tag = WebFragment.TAG
                    replaceFragment(activity, WebFragment.newInstance(url, if (title.isBlank()) "Web" else title, isFeatured), tag)
                } else {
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
        if (activity.appSettings.isShopEnabled) {
            val tag = AddressFormFragment.TAG

            replaceFragment(activity, AddressFormFragment.newInstance(addressId, street, street2, postalCode, locality, country, phoneNumber, lastName, firstName), tag)
        }
    }

    fun openHistoryFragment(activity: AppActivity) {
        val tag = HistoryFragment.TAG
        val fragmentManager = activity.supportFragmentManager
        if (!FragmentUtils.isAlreadyDisplayed(fragmentManager, tag, openDrawer = false)) {
            replaceFragment(activity, HistoryFragment(), tag)
        }
    }

    fun openMessage(activity: AppActivity, messageId : String) {
        val message = activity.realmViewModel.messageDao().byId(messageId).findFirst()?.takeIf { RealmChecks.isValid(it) }

        message?.let {
            when (it.type) {
                Message.TYPE_SHEET, Message.TYPE_PRODUCT -> {
                    openSheet(activity, it.targetId, null)
                }
                Message.TYPE_CATEGORY -> openCategoryById(activity, it.targetId)
                Message.TYPE_URL -> openUrl(activity, it.url, it.title, false, false)
                Message.TYPE_URL_EXTERNAL -> openUrl(activity, it.url, it.title, true,  false)
                Message.TYPE_DOCUMENTS -> openDocumentsFragment(activity)
            }
        }
    }

    fun openMessageDetail(activity: AppActivity, messageId: String) {
        val tag = MessageDetailFragment.TAG
        val fragment = MessageDetailFragment.newInstance(messageId)

        replaceFragment(activity, fragment, tag)
    }

    fun shareApp(activity: AppActivity) {
        try {
            ShareHelper(activity)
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

        (activity.findCachedViewById(ViewIds.drawerLayout) as DrawerLayout).closeDrawer(GravityCompat.START)
    }

    fun openCategoryById(activity: AppActivity, categoryId: String, isInfo : Boolean = false) {
        activity.realmViewModel.categoryDao().getCategory(categoryId)?.let {
            // A locked code prompt wins unless isInfo is set. A featured category that is not a
            // list asks for a category code. Every other case goes straight to its destination.
            if (it.code.isNotEmpty() && !it.isUnlocked && !isInfo) {
                CategoryCodeManager.promptForNewCode(activity, it.recordId, it.code)
            } else if (it.isFeatured && !it.childrenType.equals(Category.TYPE_LIST, true)) {
                CategoryCodeManager.requestCategoryCode(activity, it)
            } else {
                categoryDestination(activity, it)
            }
        }
    }

    /**
     * A sheet with a code that is not unlocked asks for the code first. isPass skips the prompt.
     * An unknown sheet id does nothing.
     */
    fun openSheet(activity: AppActivity, sheetId: String, categoryId: String?, transition: Transition = Transition.FROM_LEFT_TO_RIGHT, skipRefresh : Boolean = false, code: String? = null, isRangeable: Boolean = true, isPass : Boolean = false) {
        val sheet = activity.realmViewModel.sheetDao().getSheet(sheetId)
        sheet?.let {
            // ask for the sheet code unless it was already entered
            if (it.code.isNotEmpty() && !it.isUnlocked && !isPass) {
                MaterialDialog.Builder(activity)
                    .title(activity.resources.getString(R.string.dialog_enter_code_title_sheet))
                    .content(activity.resources.getString(R.string.dialog_enter_code_content_sheet))
                    .inputMaxLength(128)
                    .negativeText(activity.resources.getString(android.R.string.cancel))
                    .cancelable(true)
                    .input(activity.getString(R.string.code), "") { _, input: CharSequence ->
                        val lockedSheet = activity.realmViewModel.sheetDao().getSheet(sheetId) ?: return@input
                        // Input is trimmed, normalized and lowercased before comparing. The stored
                        // code is compared unchanged, so it only matches if it is stored in that
                        // same form.
                        val enteredCode = StringNormalizer.normalize(input.trim()).toLowerCase()

                        if (enteredCode == lockedSheet.code) {
                            val validCode = lockedSheet.code
                            // save newly valid code
                            activity.realmViewModel.realm().executeTransaction { realm ->
                                RealmDatabase(realm).sheetDao().saveCode(sheetId, validCode)
                            }
                            // The call repeats with isPass set to true, so the prompt cannot show
                            // again even if the saved code is not yet visible on the sheet.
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
     * Opens a sheet that needs no code, in priority order: sheet action, first enabled website,
     * first enabled file, technician client choice, empty form, plain sheet view. The first match
     * returns, so a sheet with an action never shows its websites or files.
     */
    private fun openUnlockedSheet(activity: AppActivity, sheet: Sheet, categoryId: String?, transition: Transition, skipRefresh: Boolean, code: String?, isRangeable: Boolean) {
        // record a view statistic for the sheet template
        if (sheet.origin == ContentSource.PRIMARY) {
            val statType = when (sheet.templateType) {
                Sheet.TEMPLATE_PAGE -> StatType.PAGE
                Sheet.TEMPLATE_FORM -> StatType.FORM
                Sheet.TEMPLATE_PRODUCT -> StatType.PRODUCT
                else -> null
            }
            if (statType != null) {
                // Only primary sheets with a page, form or product template are counted. Their id
                // must parse as a Long, or toLong throws NumberFormatException.
                val sheetNumber = sheet.id.toLong()
                activity.realmViewModel.realm().executeTransaction { realm ->
                    RealmDatabase(realm).statDao().increment(statType, sheetNumber)
                }
            }
        }
        if (sheet.hasAction) {
            handleSheetAction(activity, sheet, categoryId, skipRefresh)
            return
        }
        val website = sheet.websites.firstOrNull { it.isEnabled }
        if (website != null) {
            openUrl(activity, website.url, website.title, website.openExternally, sheet.isFeatured, false, false)
            return
        }
        val file = sheet.files.firstOrNull { it.isEnabled }
        if (file != null) {
            openSheetFile(activity, sheet, file)
            return
        }
        if (Session.technician != null) {
            val clients = sheet.clientList?.clients
            // A picker is shown only for more than one client. With one client its id is used, and
            // with none or no list the id is null.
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
                        val selectedSheet = activity.realmViewModel.sheetDao().getSheet(sheetId)
                        if (selectedSheet != null) {
                            replaceFragment(activity, SheetFragment.newInstance(selectedSheet, categoryId, pairs[which].first, code, isRangeable), SheetFragment.TAG, transition, skipRefresh)
                        }
                        true
                    }
                    .cancelable(true)
                    .show()
            } else {
                val clientId = sheet.clientList?.clients?.firstOrNull()?.id
                replaceFragment(activity, SheetFragment.newInstance(sheet, categoryId, clientId, code, isRangeable), SheetFragment.TAG, transition, skipRefresh)
            }
            return
        }
        // A form sheet whose fields are all blank opens straight into form entry at position 0.
        // Once any field has a value, the plain sheet view is used.
        if (!sheet.formId.isBlank() && sheet.templateType == Sheet.TEMPLATE_FORM) {
            val filledField = sheet.formFields.firstOrNull { !it.value.isBlank() }
            if (filledField == null) {
                openSheetForm(activity, sheet.id, 0)
                return
            }
        }
        replaceFragment(activity, SheetFragment.newInstance(sheet, categoryId, null, code, isRangeable), SheetFragment.TAG, transition, skipRefresh)
    }

    fun openSheetAddress(activity: AppActivity, sheetId: String, categoryId: String?, coords : LatLng? = null) {
        replaceFragment(activity, SheetAddressLocationFragment.newInstance(sheetId, categoryId, coords), "SheetAddressLocationFragment", Transition.FROM_BOTTOM_TO_TOP)
    }

    fun reloadApp(activity: AppActivity) {
        if (AppUtils.isConnected(activity)) {
            // Updates are deactivated, stopped and reset before reloading, so no update runs
            // during the reload.
            activity.updateLifecycle?.setActive(false)
            activity.updateLifecycle?.stop()
            activity.updateLifecycle?.reset()
            activity.reload(activity.appSettings.folderIds.toList(), activity.appSettings.appId, true, true,
                activity.appSettings.appName, activity.appSettings.appKey)
        } else {
            // Offline there is no reload, only a dialog that must be confirmed.
            MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.no_wifi_no_mobile_title))
                .content(activity.getString(R.string.no_wifi_no_mobile_content))
                .positiveText(android.R.string.ok)
                .cancelable(false)
                .show()
        }
    }

    fun sendBugReport(activity: AppActivity) {
        val findViewById = activity.findCachedViewById(ViewIds.drawerLayout) as DrawerLayout

        findViewById.closeDrawer(GravityCompat.START)
        // The report carries the app name and id, the device name and the Android release for
        // support.
        var message = "[Android - (Platform: DEMOAPP, App: " + activity.appSettings.appName + " (" + activity.appSettings.appId + ")] (Model : " + deviceName + ", Version : " +
            Build.VERSION.RELEASE + ", Build : 692)"
        message += "\n" + activity.getString(R.string.debug_details_the_problem)

        val subject = activity.getString(R.string.report_bug)

        IntentUtils.sendMail(activity, "support@appvendor.example", subject, message)
    }


    fun openPdfViewer(activity: AppActivity, path: String, title: String, folderId: Boolean) {
        replaceFragment(activity, PdfViewerFragment.newInstance(path, folderId, title), PdfViewerFragment.TAG)
    }

    private fun facebookIntent(context: Context, regId: String): Intent {
        try {
            // getPackageInfo throws when the app is not installed, and the web profile URL is used
            // instead.
            context.packageManager.getPackageInfo("com.facebook.katana", 0)

            return Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$regId"))
        } catch (e: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/$regId"))
        }
    }

    private fun instagramIntent(context: Context, regId: String): Intent {
        try {
            context.packageManager.getPackageInfo("com.instagram.android", 0)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/$regId"))

            // Setting the package sends the link to the installed app instead of offering a
            // browser.
            intent.`package` = "com.instagram.android"

            return intent
        } catch (e: Exception) {
            return Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/$regId"))
        }
    }

    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            // The manufacturer is not repeated when the model already starts with it
            // (case-sensitive). Manufacturer "acme" with model "X1" gives "Acme X1", and model
            // "acme X1" gives "Acme X1".
            return if (model.startsWith(manufacturer)) {
                model.capitalize()
            } else {
                manufacturer.capitalize() + " " + model
            }
        }

    /**
     * Chooses the slide animations used by replaceFragment.
     */
    enum class Transition {
        FROM_LEFT_TO_RIGHT,
        FROM_RIGHT_TO_LEFT,
        FROM_BOTTOM_TO_TOP
    }

    /**
     * Every navigation goes through here. Nothing happens once the activity is finishing. Each
     * call pushes exactly one back-stack entry named after the tag, so pressing back undoes one
     * call.
     */
    fun replaceFragment(activity: AppActivity, newFragment: Fragment, tag: String, transition: Transition = Transition.FROM_LEFT_TO_RIGHT, skipRefresh : Boolean  = false) {
        if (!activity.isFinishing) {
            FragmentUtils.hideKeyboard(activity)

            // Remove the home page fragment from the back stack
            if (skipRefresh) {
                val activeFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

                if (activeFragment is SheetFragment || activeFragment is HomePageFragment) {
                    activity.supportFragmentManager.popBackStack()
                }
            }

            val currentFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            val transactionBuilder = activity.supportFragmentManager.beginTransaction()

            when (transition) {
                // setCustomAnimations takes enter, exit, popEnter, popExit in that order.
                // Left-to-right and right-to-left mirror each other.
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
                // Zeros mean no animation. The old screen stays still while the new one slides up,
                // and on back only the new one slides down.
                Transition.FROM_BOTTOM_TO_TOP -> transactionBuilder.setCustomAnimations(
                    R.anim.fragment_slide_up_enter,
                    0,
                    0,
                    R.anim.fragment_slide_down_exit
                )
            }

            // For these source screens the new fragment is added on top rather than replacing
            // them. The underlying fragment then keeps its view and state and shows again on back.
            // Any other current fragment is replaced and loses its view.
            if (currentFragment is InboxFragment || currentFragment is CategoryFragment ||
                currentFragment is CategoryListFragment || currentFragment is FormsFragment ||
                currentFragment is SheetFragment ||
                currentFragment is CategoryPageFragment ||
                (currentFragment is NotesFragment && newFragment is NoteDetailFragment) ||
                (currentFragment is OrdersFragment && newFragment is AccountFragment)
            ) {
                transactionBuilder.add(R.id.fragment_container, newFragment, tag)
            } else {
                transactionBuilder.replace(R.id.fragment_container, newFragment, tag)
            }

            transactionBuilder.addToBackStack(tag)
            // commitAllowingStateLoss does not throw when called after the activity saved its
            // state, for example from a download or dialog callback. In that case the transaction
            // can be lost if the activity is later restored.
            transactionBuilder.commitAllowingStateLoss()
        }
    }
}
