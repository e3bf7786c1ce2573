/*
 * Shows a full-screen dialog that offers two download types and passes the choice to a callback as
 * an int. showSelector sets the callback before show, so a tapped option always finds mCallback
 * initialized. The close image dismisses the dialog. The two option handlers do not; they pass the
 * dialog to the callback, so the caller decides whether to close it.
 */
package com.galvivo.views

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.galvivo.bird.R

class DialogDownloadTypeSelector(context: Context) : Dialog(context, R.style.b) {

    private val rootView: View
    /**
     * lateinit, so invoking it before setCallback throws UninitializedPropertyAccessException.
     */
    private lateinit var mCallback: (dialog: DialogDownloadTypeSelector, type: Int) -> Unit

    init {
        rootView = LayoutInflater.from(this.context).inflate(R.layout.m0, null)
        setContentView(rootView)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        rootView.findViewById<ImageView>(R.id.b1)?.setOnClickListener { view ->
            dismissOnClick(this, view)
        }

        rootView.findViewById<FrameLayout>(R.id.l)?.setOnClickListener { view ->
            onFirstOptionClick(this, view)
        }

        rootView.findViewById<FrameLayout>(R.id.h)?.setOnClickListener { view ->
            onSecondOptionClick(this, view)
        }
    }

    private fun setCallback(callback: (dialog: DialogDownloadTypeSelector, type: Int) -> Unit): DialogDownloadTypeSelector {
        this.mCallback = callback
        return this
    }

    companion object {

        @JvmStatic
        fun showSelector(
            context: Context,
            callback: (dialog: DialogDownloadTypeSelector, type: Int) -> Unit,
        ) {
            DialogDownloadTypeSelector(context)
                .setCallback(callback)
                .show()
        }
    }

    private fun dismissOnClick(dialog: DialogDownloadTypeSelector, view: View) {
        dialog.dismiss()
    }

    private fun onFirstOptionClick(dialog: DialogDownloadTypeSelector, view: View) {
        // The first option (view l) reports type 0 and the second option (view h) reports type 1,
        // with no other values.
        dialog.mCallback(dialog, 0)
    }

    private fun onSecondOptionClick(dialog: DialogDownloadTypeSelector, view: View) {
        dialog.mCallback(dialog, 1)
    }
}
