package api

import android.os.Build
import app.logging.Logger
import com.github.kittinunf.fuel.core.FileDataPart
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.mirivia.papyrus.BuildConfig
import java.util.Locale

/**
 * Provides methods that create HTTP requests to the backend API.
 * Each created request is logged before it is returned; requests that carry a
 * password are logged by name only, without their parameters.
 */
internal object BackendApi
{
	/**
	 * The tag used to prefix the logger.
	 */
	private const val TAG = "BackendRequest"

	/** The same object, as callers that reach it through `instance` expect. */
	val instance get() = this

	/** The backend's address: the system property backend.url, else the build's setting. */
	private val baseUrl get() = System.getProperty("backend.url") ?: BuildConfig.BACKEND_URL

	/**
	 * Create a new [Request] to change the user's password.
	 */
	fun changePassword(email: String, newPassword: String, verificationCode: String, appId: String): Request
	{
		val request = FuelManager.instance.post(
				"$baseUrl/api/user/change_password",
				listOf(
						"email" to email,
						"password" to newPassword,
						"verification_code" to verificationCode,
						"device_language" to Locale.getDefault().language,
						"app_id" to appId,
						"app_version" to "5.18.7"
				)
		)

		return logRequestName(request, "change_password")
	}

	/**
	 * Create a new [Request] to retrieve a papyrus app.
	 */
	fun getApp(
			// The id of this app.
			appId: String,

			// The time of the latest update.
			updateTimeInSeconds: String,

			// The app's language.
			lang: String,

			// The width sent with the request.
			width: String,

			// The current user's id, if any.
			userId: String?,

			// Should the order history be included? Only sent together with a user id.
			orderHistory: Boolean,

			// The value sent as 'external_db', if any.
			externalDbPath: String?,

			// The date of the app installation.
			installDate: String
				): Request
	{
		val parameters = mutableListOf(
				"app_id" to appId,
				"update" to updateTimeInSeconds,
				"lang" to lang,
				"width" to width,
				"support_products" to "1",
				"support_html" to "1",
				"support_multifencing" to "1",
				"support_schedules" to "1",
				"support_placenames" to "1",
				"support_html_messages" to "1",
				"support_multidates" to "1",
				"support_logs" to "1",
				"install_date" to installDate,
				"app_version" to "5.18.7"
		)

		if (userId != null)
		{
			parameters.add("user_id" to userId)

			if (orderHistory)
				parameters.add("order_history" to "1")
		}

		val externalDb = externalDbPath
		if (externalDb != null)
			parameters.add("external_db" to externalDb)

		val request = FuelManager.instance.get("$baseUrl/api/app", parameters)
		return logResponse(request)
	}

	/**
	 * Create a new [Request] to retrieve a list of available apps.
	 */
	fun getApps(
			// The date of the latest update to the apps.
			updateTimeInSeconds: String
				): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/apps",
				listOf(
						"update" to updateTimeInSeconds,
						"platform" to "papyrus",
						"app_version" to "5.18.7"
				)
		)

		return logResponse(request)
	}

	/**
	 * Create a new [Request] to check whether an app has been updated.
	 */
	fun checkUpdate(
			// The app id.
			appId: String,

			// The date of the latest update to the checked asset.
			updateTimeInSeconds: String,

			// The name of the machine for which an update must be available.
			machineName: String
				): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/update",
				listOf(
						"app_id" to appId,
						"update" to updateTimeInSeconds,
						"machine_name" to machineName,
						"app_version" to "5.18.7"
				)
		)

		return logResponse(request)
	}

	/**
	 * Create a new [Request] to login the user.
	 */
	fun login(email: String, password: String, appId: String): Request
	{
		val request = FuelManager.instance.post(
				"$baseUrl/api/user/login",
				listOf(
						"email" to email,
						"password" to password,
						"device_language" to Locale.getDefault().language,
						"app_id" to appId,
						"app_version" to "5.18.7"
				)
		)

		return logRequestName(request, "login")
	}

	/**
	 * Create a new [Request] to login the user with an id.
	 */
	fun loginWithId(id: String, appId: String): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/user/login_with_id",
				listOf(
						"id" to id,
						"device_language" to Locale.getDefault().language,
						"app_id" to appId,
						"app_version" to "5.18.7"
						)
		)

		return logResponse(request)
	}

	/**
	 * Method returning a Request to recover a password.
	 *
	 * @param email           The account's email.
	 * @param contentLanguage The app's language.
	 * @param appId           The id of the app.
	 *
	 * @return A request object.
	 */
	fun recoverPassword(email: String, contentLanguage: String, appId: String): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/user/recover",
				listOf(
						"email" to email,
						"content_language" to contentLanguage,
						"device_language" to Locale.getDefault().language,
						"app_id" to appId,
						"app_version" to "5.18.7"
				)
				                                                      );

		return logResponse(request)
	}

	/**
	 * Create a new [Request] to register the user.
	 */
	fun register(
			email: String,
			password: String,
			firstName: String,
			lastName: String,
			appId: String,
			contentLanguage: String
				): Request
	{
		val request = FuelManager.instance.post(
				"$baseUrl/api/user/register",
				listOf(
						"email" to email,
						"password" to password,
						"lastname" to lastName,
						"firstname" to firstName,
						"content_language" to contentLanguage,
						"device_language" to Locale.getDefault().language,
						"app_id" to appId,
						"app_version" to "5.18.7"
				)
		)

		return logRequestName(request, "register")
	}

	/**
	 * Create a new [Request] to request the user's data.
	 */
	fun requestData(
			userId: String,
			email: String,
			appId: String
				             ): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/user/request_data",
				listOf(
						"user_id" to userId,
						"email" to email,
						"app_id" to appId,
						"language" to Locale.getDefault().language,
						"app_version" to "5.18.7"
				)
				                                 )

		return logResponse(request)
	}
	/**
	 * Method to delete a user.
	 */
	fun deleteUser(userId: String): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/user/delete",
				listOf("user_id" to userId)
				                        )

		return logResponse(request)
	}

	/**
	 * Send the filled form data.
	 */
	fun sendForm(parameters: List<Pair<String, String>>, files: List<FileDataPart>): Request
	{
		val request = FuelManager.instance.upload(
				"$baseUrl/api/form",
				Method.POST,
				parameters
			).add(*files.toTypedArray())

		return logResponse(request)
	}

	/**
	 * Pay a list of order items.
	 */
	@Suppress("LongParameterList")
	fun payOrder(
			// The id of the app.
			appId: String,
			// The app language.
			lang: String,
			// The user's id.
			userId: String,
			// Is the payment handled in-app?
			inApp: Boolean,
			// The shipping id.
			shippingId: String,
			// The serialized cart items.
			items: String,
			// The order note.
			note: String,
			// The cart total.
			cartTotal: String,
			// The total paid price.
			total: String,
			// The order address.
			street: String,
			// An additional order address.
			street2: String,
			// The order zipcode.
			zipCode: String,
			// The order city.
			city: String,
			// The order country.
			country: String,
			// The order firstname.
			firstName: String,
			// The order lastname.
			lastName: String,
			// The order phone.
			phoneNumber: String,
			// The app locale.
			locale: String
				): Request
	{
		val url = if (inApp) "$baseUrl/api/order/pay" else "$baseUrl/api/order/removal"
		val parameters = listOf(
				"platform" to "papyrus",
				"app_version" to "5.18.7",
				"app_id" to appId,
				"lang" to lang,
				"user_id" to userId,
				"shipping_id" to shippingId,
				"note" to note,
				"cart_total" to cartTotal,
				"total" to total,
				"payment_type" to if (inApp) "in_app" else "removal",
				"address" to street,
				"address2" to street2,
				"zipcode" to zipCode,
				"city" to city,
				"country" to country,
				"firstname" to firstName,
				"lastname" to lastName,
				"phone" to phoneNumber,
				"items" to items,
				"locale" to locale
		)

		val request = FuelManager.instance.get(url, parameters)
		return logResponse(request)
	}

	/**
	 * Send the stats request.
	 */
	fun sendStatsResults(
			appId: String,
			uuid: String,
			dpi: String,
			lang: String,
			userId: String,
			items: String
				): Request
	{
		val request = FuelManager.instance.get(
			"$baseUrl/api/stats/results",
			listOf(
				"app_id" to appId,
				"user_id" to userId,
				"uuid" to uuid,
				"dpi" to dpi,
				"lang" to lang,
				"items" to items,
				"model" to Build.MODEL,
				"platform" to "android",
				"platform_version" to Build.VERSION.RELEASE,
				"app_version" to "5.18.7"
			)
		)

		return logResponse(request)
	}

	/**
	 * Send the survey results.
	 */
	fun sendSurveyResults(appId: String,
			uuid: String,
			userId: String,
			items: String
	                                   ): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/surveys/results",
				listOf(
						"app_id" to appId,
						"user_id" to userId,
						"uuid" to uuid,
						"items" to items
				)
				)

		return logResponse(request)
	}

	/**
	 * Check the given email user.
	 */
	fun checkEmailAvailability(email: String): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/user/availability",
				listOf(
						"email" to email,
						"app_version" to "5.18.7"
				)
				)

		return logResponse(request)
	}

	/**
	 * Load the user's data.
	 */
	fun getUserData(userId: String, appId: String): Request
	{
		val request = FuelManager.instance.get(
				"$baseUrl/api/user/data",
				listOf(
						"id" to userId,
						"device_language" to Locale.getDefault().language,
						"app_id" to appId,
						"app_version" to "5.18.7"
				)
		)

		return logResponse(request)
	}

	/**
	 * Method used to log a request.
	 */
	private fun logResponse(response: Request): Request
	{
		Logger.forTag(TAG).debug(response.toString())
		return response
	}

	/**
	 * Method used to log a request carrying a password, by name only.
	 */
	private fun logRequestName(request: Request, name: String): Request
	{
		Logger.forTag(TAG).debug("Created $name request")
		return request
	}
}
