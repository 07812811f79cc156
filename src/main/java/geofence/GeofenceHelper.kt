package geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.attrs.PreferenceManager
import app.download2.allowedForUserGroups
import app.extensions.hasFineLocationPermission
import app.model.Condition
import app.orders.RealmHelper
import com.mirivia.app720.app.features.geofence.GeofenceBroadcastReceiver
import io.realm.RealmResults
import app.logging.Logger
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.tasks.Task

object GeofenceHelper {
    /**
     * Every geofence id is this prefix plus the condition id, e.g. "Geotification_42".
     */
    val idPrefix = "Geotification" + "_"
    private val logTag = "GeofenceHelper"

    /**
     * Uses the same query and filter as collectGeofences, so the ids match those of the registered
     * geofences.
     */
    fun getGeofenceIds(): List<String> {
        val geofencesIds = ArrayList<String>()
        RealmHelper.executeAndClose {
            val sites: RealmResults<Condition> = it.getGeotificationDao().queryActiveAndAllowed().findAll()
            sites.allowedForUserGroups().forEach { condition ->
                geofencesIds.add(idPrefix + condition.id)
            }
        }
        return geofencesIds
    }

    /**
     * Supprime les geofences précédemment ajoutés, s'il y en a,
     * puis ajoute ceux de la base de données.
     */
    fun registerGeofences(
        context: Context,
        geofencingClient: GeofencingClient,
        myPreferenceManager: PreferenceManager,
    ) {
        // Without fine location permission nothing happens, and needsGeofenceUpdate keeps its
        // value.
        if (context.hasFineLocationPermission()) {
            val lastGeofencesIdsAdded = myPreferenceManager.lastGeofenceIds.orEmpty()
            Logger.tag(logTag).debug(("lastGeofencesIdsAdded : " + lastGeofencesIdsAdded))

            val geofences = collectGeofences()
            Logger.tag(logTag).debug(("geofences : " + geofences))

            // Old ids are removed first, and the new set is added only from the removal callback,
            // so the add never overlaps the removal.
            if (lastGeofencesIdsAdded.isNotEmpty()) {
                geofencingClient.removeGeofences(lastGeofencesIdsAdded).addOnCompleteListener { task ->
                    onGeofencesRemoved(
                        myPreferenceManager,
                        geofences,
                        context,
                        geofencingClient,
                        task,
                    )
                }
            } else if (geofences.isNotEmpty()) {
                // With no stored ids there is nothing to remove. The flag is then cleared here
                // only if nothing is to be added; otherwise the add callback clears it.
                addGeofences(context, geofencingClient, geofences, myPreferenceManager)
            } else {
                // Il n'y a pas de geo à ajouter
                myPreferenceManager.needsGeofenceUpdate = false
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun addGeofences(
        context: Context,
        geofencingClient: GeofencingClient,
        geofences: List<Geofence>,
        myPreferenceManager: PreferenceManager,
    ) {
        // Pour la gestion d'erreur, on ajoute les id dans des listes
        // et on les ajoute dans les préférences qu'après confirmation par le callback
        // de l'ajout des GeoFences
        val newGeofencesIds = geofences.mapTo(ArrayList<String>()) { it.requestId }
        Logger.tag(logTag).info("newGeofencesIds : $newGeofencesIds")

        val request = buildGeofencingRequest(geofences)
        val pendingIntent = createPendingIntent(context)

        // Stored ids and the update flag change only inside the callback, so a call with a failing
        // task leaves needsGeofenceUpdate unchanged.
        geofencingClient.addGeofences(request, pendingIntent).addOnCompleteListener { task ->
            onGeofencesAdded(myPreferenceManager, newGeofencesIds, task)
        }
    }

    private fun onGeofencesAdded(
        preferenceManager: PreferenceManager,
        newGeofencesIds: ArrayList<String>,
        task: Task<Void?>,
    ) {
        // Only when the task succeeded are the ids saved and the flag cleared. Otherwise the
        // previous preferences stay as they were.
        if (task.isSuccessful) {
            // Les geofences ont bien été ajoutés, donc on ajoute sont ID
            preferenceManager.lastGeofenceIds = newGeofencesIds
            preferenceManager.needsGeofenceUpdate = false
            Logger.tag(logTag).debug("Geofences ont été ajoutés")
        } else {
            Logger.tag(logTag).exception(task.exception)
            Logger.tag(logTag).error("Geofences n'ont pas été ajoutés")
        }
    }

    private fun buildGeofencingRequest(appGeofences: List<Geofence>): GeofencingRequest {
        return GeofencingRequest.Builder()
            .setInitialTrigger(4)
            .addGeofences(appGeofences)
            .build()
    }

    private fun collectGeofences(): List<Geofence> {
        val geofences = ArrayList<Geofence>()
        RealmHelper.executeAndClose {
            val sites: RealmResults<Condition> = it.getGeotificationDao().queryActiveAndAllowed().findAll()
            sites.allowedForUserGroups().forEach { site ->
                geofences.add(
                    Geofence.Builder()
                        .setRequestId(idPrefix + site.id)
                        .setCircularRegion(site.max, site.min, site.minCount.toFloat())
                        .setExpirationDuration(-1L)
                        .setTransitionTypes(7)
                        .setLoiteringDelay(60000)
                        .build(),
                )
            }
        }
        return geofences
    }

    /**
     * Une fois les anciens geofences supprimés, on ajoute les nouveaux.
     */
    private fun onGeofencesRemoved(
        preferenceManager: PreferenceManager,
        geofences: List<Geofence>,
        context: Context,
        geofencingClient: GeofencingClient,
        task: Task<Void?>,
    ) {
        // When the task failed, lastGeofenceIds still holds the old ids and nothing is added, so
        // the next registerGeofences call attempts the removal again.
        if (task.isSuccessful) {
            // Les geofences ont bien été supprimés
            preferenceManager.lastGeofenceIds = null
            Logger.tag(logTag).debug("Les geofences ont été supprimé")

            if (geofences.isNotEmpty()) {
                // On rajoute les geofences
                addGeofences(context, geofencingClient, geofences, preferenceManager)
            } else {
                // Il n'y a pas de geofences à ajouter
                preferenceManager.needsGeofenceUpdate = false
            }
        } else {
            Logger.tag(logTag).error("Les geofences n'ont pas été supprimé")
        }
    }

    /**
     * Request code 0 and the same receiver intent mean every call refers to the same broadcast
     * PendingIntent. Android S and later require an explicit mutability flag: mutable, since Play
     * services adds the geofencing event to the intent it sends.
     */
    private fun createPendingIntent(context: Context): PendingIntent {
        val geofenceIntent = Intent(context, GeofenceBroadcastReceiver::class.java)
        val extraFlag = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getBroadcast(
            context,
            0,
            geofenceIntent,
            extraFlag,
        )
    }
}
