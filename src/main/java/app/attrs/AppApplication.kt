/*
 * Sets up the application process: image loading, preferences, the local Realm database with its
 * step-by-step schema migration, push notifications, and start-up cleanup of caches and obsolete
 * files. onCreate runs these in a fixed order. The preference manager is created before Realm is
 * configured because both the migration and the notification click handler use it. The Realm
 * configuration is only built and registered as the default here. The migration itself runs the
 * first time a Realm is opened with that configuration. The spacing sizes and the four helper
 * objects are lazy and are built from the application's resources on first access.
 */
package app.attrs

import android.os.Environment
import app.core.CoreApplication
import app.drawable.Size
import com.facebook.drawee.backends.pipeline.Fresco
import app.model.AppSettings
import app.model.Group
import app.orders.RealmHelper
import app.sheet.decoration.ApplicationDividerProvider
import app.sheet.decoration.ApplicationSpacingProvider
import app.sheet.decoration.DividerProvider
import app.sheet.decoration.SpacingProvider
import app.sync.AppSyncTask
import app.log.LogLevel
import app.logging.Logger
import com.mirivia.papyrus.BuildConfig
import com.mirivia.papyrus.R
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.NotificationClickHandler
import sdk.core.OneSignal

/**
 * Abstract, so only a subclass can be instantiated; a subclass that overrides onCreate must call
 * super to get the set-up below.
 */
abstract class AppApplication : CoreApplication() {
    /**
     * Assigned in onCreate before Realm is configured, and reading it earlier throws
     * UninitializedPropertyAccessException. The migration block, the old-database cleanup and the
     * notification click handler all use this instance.
     */
    lateinit var myPreferenceManager: PreferenceManager

    /**
     * Nullable and starts as null; nothing in this class assigns it, so callers have to handle
     * null.
     */
    var appComponent: AppSyncTask? = null

    /**
     * Computed once on first access and then cached; toInt truncates the pixel dimension, so 12.75
     * px becomes 12.
     */
    val commonSpaceBetweenGrid: Size.PixelSize by lazy {
        Size.PixelSize(resources.getDimension(R.dimen.common_space_between_grid).toInt())
    }

    /**
     * Uses the same lazy, truncating conversion as commonSpaceBetweenGrid, read from the start/end
     * spacing dimension.
     */
    val commonSpaceStart: Size.PixelSize by lazy {
        Size.PixelSize(resources.getDimension(R.dimen.common_space_start_end).toInt())
    }

    /**
     * Each of the four helpers below is built once, on first access, and receives this application
     * instance.
     */
    val rootHelper by lazy {
        ApplicationSpacingProvider(this)
    }

    val secondaryHelper by lazy {
        ApplicationDividerProvider(this)
    }

    val thirdHelper by lazy {
        DividerProvider(this)
    }

    val fourthHelper by lazy {
        SpacingProvider(this)
    }

    override fun onCreate() {
        super.onCreate()
        Logger.tag(logTag).info("onCreate")
        // Fresco is initialised here, early in onCreate, before the rest of start-up runs.
        Fresco.initialize(this)

        // Must come before the Realm configuration, because migration step 3 and the old-database
        // cleanup set realmReset on this object and the click handler receives it.
        myPreferenceManager = PreferenceManager(applicationContext)
        myPreferenceManager.init()

        // Realm.init runs before the RealmConfiguration builder is used, so the library is
        // initialised when the configuration is built.
        Realm.init(this)
        // Builds the configuration only; no database file is opened here. Schema version 36 is
        // what the last step below reaches (35 to 36), and Realm calls the migration only when the
        // stored version is lower. compactOnLaunch lets Realm shrink the file when it is opened,
        // and the two allow flags permit reads and writes on the main thread.
        val config = RealmConfiguration.Builder()
            .name(realmFileName)
            .compactOnLaunch()
            .schemaVersion(36)
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .migration { realm, oldVersion, newVersion ->
                val schema = realm.schema
                // each step upgrades the schema by one version until the current one is reached
                var oldVersion = oldVersion

                // The lambda parameter is shadowed by a mutable copy so each block can advance it
                // and the next block's condition then matches. For example, a file at version 33
                // runs the 33, 34 and 35 blocks in turn and skips all earlier ones.
                if (oldVersion == 0L) {
                    // Every step uses !! on schema.get, so a class missing from the schema at that
                    // version throws NullPointerException and the migration fails.
                    schema.get("Message")!!
                        .removeField("deleted")
                    oldVersion++
                }

                if (oldVersion == 1L) {
                    // Converts the Int primary key to a String. The transform reads the old id
                    // while it still exists, so 42 becomes "42". Then the old field and its key
                    // are dropped, and id_new takes the name id as a nullable primary key. The
                    // transform also writes type, which must already exist on Message, and sets
                    // logType to an empty string.
                    schema.get("Message")!!
                        .addField("id_new", String::class.java)
                        .addField("logType", String::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            it.set("type", "normal")
                            it.set("logType", "")
                            it.set("id_new", it.get<Int>("id").toString())
                        }
                        .removePrimaryKey()
                        .removeField("id")
                        .renameField("id_new", "id")
                        .setNullable("id",true)
                        .addPrimaryKey("id")

                    oldVersion++
                }

                if (oldVersion == 2L) {
                    // Performs the same Int-to-String swap for buttonLinkId: a value of 7 is
                    // copied as "7" into the new required field before the old field is removed
                    // and the new one renamed.
                    schema.get("Message")!!
                        .addField("buttonLinkId_new", String::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            it.set("buttonLinkId_new", it.get<Int>("buttonLinkId").toString())
                        }
                        .removeField("buttonLinkId")
                        .renameField("buttonLinkId_new", "buttonLinkId")

                    oldVersion++
                }

                if (oldVersion == 3L) {
                    // create class MessageState
                    schema.create("MessageState")
                        .addField("id", String::class.java,
                            FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("seen", Boolean::class.java,
                            FieldAttribute.REQUIRED)

                    // Zeroes lastUpdateTimeInSeconds on every AppPreferences row; most later steps
                    // repeat this same transform.
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    // Writes realmReset on the preference manager, which therefore must be
                    // assigned before any Realm is opened with this configuration. The same flag
                    // is set later in onCreate when the old App360 database file is found.
                    myPreferenceManager.realmReset = true

                    oldVersion++
                }

                if (oldVersion == 4L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 5L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 6L) {
                    // Adds a new required string field, and the transform fills every existing
                    // Message with an empty string.
                    schema.get("Message")!!
                        .addField("imageUriHi", String::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            it.set("imageUriHi", "")
                        }

                    oldVersion++
                }

                if (oldVersion == 7L) {
                    // Adds imageUriHi only when it is missing. Databases that went through step 6
                    // already have it, and adding a field that already exists would fail.
                    if (!schema.get("Message")!!.hasField("imageUriHi")) {
                        schema.get("Message")!!
                            .addField("imageUriHi", String::class.java, FieldAttribute.REQUIRED)
                            .transform {
                                it.set("imageUriHi", "")
                            }
                    }

                    schema.get("AppPreferences")!!.transform {
                        it.set("lastUpdateTimeInSeconds", 0L)
                    }

                    oldVersion++
                }

                if (oldVersion == 8L) {
                    // hiddenFromAgenda is indexed and set to false on every existing Sheet.
                    schema.get("Sheet")!!
                        .addField("hiddenFromAgenda", Boolean::class.java, FieldAttribute.REQUIRED)
                        .addIndex("hiddenFromAgenda")
                        .transform {
                            it.set("hiddenFromAgenda", false)
                        }

                    // Style values come from AppSettings constants. The widget flag starts false,
                    // and the update time is zeroed in the same transform.
                    schema.get("AppPreferences")!!
                        .addField("categoriesStyle", String::class.java, FieldAttribute.REQUIRED)
                        .addField("headerStyle", String::class.java, FieldAttribute.REQUIRED)
                        .addField("widgetAgendaActive", Boolean::class.java, FieldAttribute.REQUIRED)
                        .transform { dynamicRealmObject ->
                            with(AppSettings.Companion) {
                                dynamicRealmObject.set("categoriesStyle", STYLE_PASTEL)
                                dynamicRealmObject.set("headerStyle", STYLE_NEGATIVE)
                                dynamicRealmObject.set("widgetAgendaActive", false)

                                dynamicRealmObject.set("lastUpdateTimeInSeconds", 0L)
                            }
                        }

                    oldVersion++
                }

                if (oldVersion == 9L) {
                    // The update time is zeroed only when BuildConfig.PLACEHOLDER is non-null, but
                    // the version advances either way.
                    if (BuildConfig.PLACEHOLDER != null) {
                        schema.get("AppPreferences")!!.transform {
                                it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    }
                    oldVersion++
                }

                if (oldVersion == 10L) {
                    // SheetOccurrence
                    schema.create("SheetOccurrence")
                        .addField("id", String::class.java,
                            FieldAttribute.REQUIRED)
                        .addField("dateStart", Date::class.java,
                            FieldAttribute.INDEXED, FieldAttribute.REQUIRED)
                        .addField("dateEnd", Date::class.java,
                            FieldAttribute.INDEXED, FieldAttribute.REQUIRED)
                        .addField("timeStart", String::class.java)
                        .addField("timeEnd", String::class.java)

                    // old data will be lost here
                    schema.get("Sheet")!!.apply {
                        // Each index is removed before its field, in the order
                        // isStartTimeAvailable, timeStart, timeEnd.
                        removeIndex("isStartTimeAvailable")
                        removeField("isStartTimeAvailable")

                        removeIndex("timeStart")
                        removeField("timeStart")

                        removeIndex("timeEnd")
                        removeField("timeEnd")

                        // Links Sheet to the SheetOccurrence class created at the start of this
                        // step, so that class has to exist before this call.
                        addRealmListField("occurrences", schema.get("SheetOccurrence")!!)
                    }

                    schema.get("AppPreferences")!!
                        .addField("agendaGroup", String::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            // Existing preferences get the agenda grouping value month.
                            it.set("agendaGroup", "month")
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 11L) {
                    // restrictedDateStart and restrictedDateEnd are optional dates and stay null
                    // on existing categories.
                    schema.get("Category")!!
                        .addField("restrictedDateStart", Date::class.java)
                        .addField("restrictedDateEnd", Date::class.java)


                    schema.get("Favorite")!!
                        .addField("sheetOccurrenceId", String::class.java)

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 12L) {
                    schema.get("Sheet")!!
                        .addField("buttonMapProvider", String::class.java)

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 13L) {
                    schema.get("Category")!!
                        .addField("mapProvider", String::class.java)

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 14L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 15L) {
                    schema.get("Category")!!
                        .addField("mapShowRoute", Boolean::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            // mapShowRoute defaults to true for existing categories, unlike most
                            // boolean fields in this migration, which start false.
                            it.set("mapShowRoute", true)
                        }

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 16L) {
                    schema.get("Category")!!
                        .addField("gpxColor", String::class.java)

                    schema.get("Sheet")!!
                        .addField("buttonGpxColor", String::class.java)

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 17L) {
                    schema.get("AppPreferences")!!
                        .addField("userConnectionRequired", Boolean::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            it.set("userConnectionRequired", false)
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 18L) {
                    schema.get("Sheet")!!
                        .addField("mapPinColor", String::class.java)

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    oldVersion++
                }

                if (oldVersion == 19L) {
                    schema.get("Category")!!
                        .addField("mapOpenDirectly", Boolean::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            it.set("mapOpenDirectly", false)
                        }

                    oldVersion++
                }

                if (oldVersion == 20L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                if (oldVersion == 21L) {
                    // Adds hadesComId here and hadesCatId on Category; both are optional strings
                    // that stay null on existing rows.
                    schema.get("AppPreferences")!!
                        .addField("hadesComId", String::class.java)
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    schema.get("Category")!!
                        .addField("hadesCatId", String::class.java)
                    oldVersion++
                }

                if (oldVersion == 22L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    schema.get("Category")!!
                        .addField("dataHadesExpiredDate", Date::class.java)
                    oldVersion++
                }

                if (oldVersion == 23L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    // SheetFile gains a required open flag, set to false on every existing row.
                    schema.get("SheetFile")!!
                        .addField("open", Boolean::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            it.set("open", false)
                        }
                    oldVersion++
                }

                // version 24
                if (oldVersion == 24L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 25
                if (oldVersion == 25L) {
                    // userConnectionDomains is a list of strings and starts empty on existing
                    // rows.
                    schema.get("AppPreferences")!!
                        .addRealmListField("userConnectionDomains", String::class.java)
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 26
                if (oldVersion == 26L) {
                    // addressesHidden is set to false on every existing Sheet by the transform.
                    schema.get("Sheet")!!
                        .addField("addressesHidden", Boolean::class.java)
                        .transform {
                            it.set("addressesHidden", false)
                        }

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 27
                if(oldVersion == 27L) {
                    schema.get("Category")!!
                        .addField("hadesIsEvents", Boolean::class.java)
                        .transform {
                            it.set("hadesIsEvents", false)
                        }

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 28
                if(oldVersion == 28L) {
                    schema.get("Sheet")!!
                        .addField("buttonActionLinkId", String::class.java)

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 29
                if(oldVersion == 29L) {
                    schema.get("AppPreferences")!!
                        .addField("autoTranslation", Boolean::class.java, FieldAttribute.REQUIRED)
                        .transform {
                            it.set("autoTranslation", false)
                        }
                    // Translation is created before Sheet and Message get their title and body
                    // translation lists, because those list fields need the class to exist.
                    schema.create("Translation")
                        .addField("sourceLanguage", String::class.java, FieldAttribute.REQUIRED)
                        .addField("targetLanguage", String::class.java, FieldAttribute.REQUIRED)
                        .addField("text", String::class.java)
                        .addField("errorText", String::class.java)
                    schema.get("Sheet")!!
                        .addField("originalLanguage", String::class.java)
                        .addField("isShowingTranslatedTexts", Boolean::class.java, FieldAttribute.REQUIRED)
                        .addRealmListField("titleTranslations", schema.get("Translation")!!)
                        .addRealmListField("bodyTranslations", schema.get("Translation")!!)
                        .transform {
                            it.set("isShowingTranslatedTexts", false)
                        }
                    schema.get("Message")!!
                        .addField("originalLanguage", String::class.java)
                        .addField("isShowingTranslatedTexts", Boolean::class.java, FieldAttribute.REQUIRED)
                        .addRealmListField("titleTranslations", schema.get("Translation")!!)
                        .addRealmListField("bodyTranslations", schema.get("Translation")!!)
                        .transform {
                            it.set("isShowingTranslatedTexts", false)
                        }

                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }

                    // Translation is made embedded only after both Sheet and Message link to it.
                    schema.get("Translation")!!.setEmbedded(true)
                    oldVersion++
                }

                // version 30
                if(oldVersion == 30L) {
                    schema.get("AppPreferences")!!
                        .addField("imioDirectoryThemeKey", String::class.java)
                        .addField("imioDirectoryTypeKey", String::class.java)
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 31
                if(oldVersion == 31L) {
                    schema.get("AppPreferences")!!
                        .addField("searchSortType", String::class.java)
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 32
                if(oldVersion == 32L) {
                    // Existing form components get an empty machineName.
                    schema.get("GFormComponent")!!
                        .addField("machineName", String::class.java)
                        .transform {
                            it.set("machineName", "")
                        }
                    oldVersion++
                }

                // version 33
                if(oldVersion == 33L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 34
                if(oldVersion == 34L) {
                    schema.get("AppPreferences")!!
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                    oldVersion++
                }

                // version 35
                if(oldVersion == 35L) {
                    // As the last step, this block leaves oldVersion at 35, so any further block
                    // would only run if this one also incremented it, together with a higher
                    // schemaVersion.
                    schema.get("AppPreferences")!!
                        .addField("imioDirectoryOrganizationTypeKey", String::class.java)
                        .transform {
                            it.set("lastUpdateTimeInSeconds", 0L)
                        }
                }
            }
            .build()

        // Registers the configuration as the default; Realm instances obtained without an explicit
        // configuration use it from here on.
        Realm.setDefaultConfiguration(config)

        OneSignal.Debug.logLevel = LogLevel.VERBOSE
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")
        // The permission request runs in a coroutine on the IO dispatcher, so onCreate carries on
        // without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            OneSignal.Notifications.requestPermission(true)
        }
        // The click handler receives the application context and the preference manager assigned
        // near the start of onCreate.
        OneSignal.Notifications.addClickListener(NotificationClickHandler(
            applicationContext,
            myPreferenceManager
        ))

        // Realm runs the migration the first time a Realm is opened with this configuration, which
        // can happen here. When the database holds no Group rows, for example an empty database,
        // the whole cache directory is deleted; if any groups are present, nothing is removed.
        RealmHelper.executeAndClose {
            if (it.realm.where(Group::class.java).count() == 0L) {
                cacheDir.deleteRecursively()
            }
        }

        // Runs ClearExternalDataAction asynchronously under the tag init. It clears users on
        // domain change, deletes external sheets and category resources after clearing their
        // nested relations, and nulls the Hades and Imio expiry dates on matching categories.
        RealmHelper.executeAsync(ClearExternalDataAction, tag = "init")

        // Remove old database
        getDatabasePath("App360").let {
            // Only finding the main App360 file sets realmReset before it is deleted; its -shm and
            // -wal companion files are then removed on their own without touching the flag.
            if (it.exists()) {
                myPreferenceManager.realmReset = true
                it.deleteRecursively()
            }
        }
        getDatabasePath("App360-shm").let {
            if (it.exists()) {
                it.deleteRecursively()
            }
        }
        getDatabasePath("App360-wal").let {
            if (it.exists()) {
                it.deleteRecursively()
            }
        }

        // Deletes the logo folder under the app-specific pictures directory and the tmp folder
        // under downloads on every start.
        File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "logo").deleteRecursively()
        File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "tmp").deleteRecursively()
    }

    companion object {
        /**
         * Tag passed to Logger in onCreate.
         */
        private const val logTag = "Application"
        /**
         * File name handed to the Realm configuration; it differs from the App360 database that is
         * removed during start-up.
         */
        private const val realmFileName = "app360.realm"
    }
}
