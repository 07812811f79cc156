/*
 * Shared base for quiz sheet fragments: binds the introduction, question, optional illustration
 * and validate button from the current sheet, restyles the validate button after a check, and
 * caches view lookups by id. Subclasses call bindQuizz once their views exist, supply validate()
 * through QuizzValidator, and read views through findCachedView. The cache is emptied when the
 * view is destroyed, so no stale views survive into a recreated layout.
 */
package app.quizz

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso

import java.io.File
import java.util.LinkedHashMap

import app.download2.queryDownloadedDownload
import app.extensions.dpToPx
import app.extensions.getScreenWidth
import app.games.sheet.BaseSheetFragment
import app.model.MediaFile
import app.orders.ViewStyler
import com.mirivia.papyrus.R

abstract class BaseQuizzFragment : BaseSheetFragment(), QuizzValidator {
    protected fun bindQuizz(
        textViewIntroduction: TextView,
        textViewQuizzQuestion: TextView,
        buttonValid: Button,
        imageViewQuizz: ImageView
    ) {
        var imageName: String
        var path: String
        var mediaFile: MediaFile?

        val sheet = currentSheet

        if (sheet != null) {
            textViewIntroduction.text = sheet.gameIntroduction
            textViewQuizzQuestion.text = sheet.questionQuizz

            // Copies the sheet's image list; only the first entry is ever shown.
            val gameImages = ArrayList(sheet.buttonGameImages)

            if (!gameImages.isEmpty()) {
                val gameImage = gameImages[0]

                // The image height becomes two thirds of the screen width, e.g. a 1080 px wide
                // screen gives 720 px; the cast assumes the view sits in a LinearLayout.
                val params = imageViewQuizz.layoutParams as LinearLayout.LayoutParams
                params.height = appActivity.getScreenWidth() * 2 / 3
                imageViewQuizz.layoutParams = params

                imageName = gameImage.imageName
                // Looks up a downloaded copy of the image for this sheet by type, sheet id and
                // image name; when one exists it is loaded from disk below, fitted and centered
                // inside the view.
                mediaFile = appActivity!!.getDao().realm.queryDownloadedDownload(
                    MediaFile.typeSheetGame,
                    sheetId!!,
                    imageName
                ).findFirst() as MediaFile?

                if (mediaFile != null) {
                    path = mediaFile.pathValue
                    Picasso.get()
                        .load(File(path))
                        .fit()
                        .centerInside()
                        .into(imageViewQuizz)

                    imageViewQuizz.setOnClickListener(View.OnClickListener {
                        imageName = gameImage.imageName
                        val mediaFile = appActivity!!.getDao().realm.queryDownloadedDownload(
                            MediaFile.typeSheetGameHi,
                            sheetId!!,
                            imageName).findFirst() as MediaFile?
                    })
                } else {
                    // No downloaded file was found, so Picasso fetches the image from its URI with
                    // the same scaling.
                    Picasso.get()
                        .load(gameImage.imageUri)
                        .fit()
                        .centerInside()
                        .into(imageViewQuizz)
                }
            } else {
                // With no images the view is removed from the layout rather than left blank.
                imageViewQuizz.visibility = View.GONE
            }

            // Taps only run validate while the sheet's game is not done, so a finished quiz cannot
            // be checked again.
            buttonValid.setOnClickListener(View.OnClickListener {
                if (!sheet.gameDone) {
                    validate()
                }
            })
        }
    }

    /**
     * Turns the validate button into a result badge: green with the singular or plural correct
     * text when valid, red with the bad-answer text otherwise; both branches use the same 5dp
     * corner shape and differ only in text and color.
     */
    protected fun updateValidButton(
        buttonValid: Button,
        valid: Boolean,
        multiple: Boolean
    ) {
        if (valid) {
            buttonValid.text = appActivity!!.getString(
                if (multiple) R.string.correct_answers else R.string.correct_answer
            )
            buttonValid.setTextColor(ContextCompat.getColor(appActivity!!, R.color.action_button_green))
            ViewStyler.applyRippleBackground(
                buttonValid,
                ContextCompat.getColor(appActivity!!, R.color.action_button_green),
                true,
                ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5.0f).toFloat()),
                appActivity.dpToPx(1.0f)
            )
        } else {
            buttonValid.text = appActivity!!.getString(R.string.bad_answer)
            buttonValid.setTextColor(ContextCompat.getColor(appActivity!!, R.color.beauty_red))
            ViewStyler.applyRippleBackground(
                buttonValid,
                ContextCompat.getColor(appActivity!!, R.color.beauty_red),
                true,
                ViewStyler.cornerRadiiForLayoutDirection(true, true, appActivity.dpToPx(5.0f).toFloat()),
                appActivity.dpToPx(1.0f)
            )
        }
    }

    // Views already looked up by id
    val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Clears the lookup cache whenever the view hierarchy is torn down, since cached views would
     * belong to the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns a view from the cache or finds it under the root view; only non-null results are
     * stored, so an id that is missing, or requested before the view exists, is searched again on
     * the next call.
     */
    override fun findCachedView(id: Int): View? {
        var cachedView: View? = null
        if (viewCache.containsKey(id)) {
            cachedView = viewCache!![id]
        } else {
            val rootView = this.view
            if (rootView != null) {
                cachedView = rootView.findViewById(id)
                if (cachedView != null) {
                    viewCache[id] = cachedView
                }
            }
        }
        return cachedView
    }
}
