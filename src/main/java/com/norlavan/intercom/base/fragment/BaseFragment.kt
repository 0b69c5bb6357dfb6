/*
 * Fragment base that inflates the layout id a subclass gives in fragmentLayout, holds its host as
 * a BaseActivity between onAttach and onDetach, and injects itself with Dagger when it is
 * Injectable. It shows one toast at a time and one replaceable progress dialog, and the dialog is
 * dismissed when the view is destroyed. mDestroyed follows the view rather than the fragment: it
 * is false from onCreateView and true from onDestroyView.
 */
package com.norlavan.intercom.base.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.norlavan.intercom.base.activity.BaseActivity
import com.norlavan.intercom.di.Injectable
import com.norlavan.intercom.util.dismissDialog
import com.norlavan.intercom.util.newProgressDialog
import com.google.firebase.analytics.FirebaseAnalytics

import dagger.android.support.AndroidSupportInjection

abstract class BaseFragment : Fragment() {

    private var analytics: FirebaseAnalytics? = null
    private var toast: Toast? = null
    /**
     * Null while detached or when the host is not a BaseActivity; showToast passes this value to
     * Toast.makeText.
     */
    var context: BaseActivity? = null
        protected set
    private var progressDialog: Dialog? = null
    var mDestroyed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity)
            this.context = context

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(context)
        //Sets the current screen in terms of your app
        analytics?.setCurrentScreen(context as AppCompatActivity, javaClass.name, javaClass.canonicalName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (this is Injectable) {
            // Runs before super.onCreate, so injected fields are set before any later lifecycle
            // code in the subclass runs.
            AndroidSupportInjection.inject(this)
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDestroyed = false
        // Inflate the layout for this fragment
        return inflater.inflate(fragmentLayout, container, false)
    }

    override fun onDetach() {
        context = null
        super.onDetach()
    }

    protected abstract val fragmentLayout: Int

    /**
     * Show Toast
     */
    protected fun showToast(message: Any, duration: Int = Toast.LENGTH_SHORT) {
        if (toast != null)
            toast!!.cancel()

        // Int messages are string resource ids; any other type leaves toast null and nothing is
        // shown.
        toast = when (message) {
            is String -> {
                Toast.makeText(context, message, duration)
            }
            is Int -> {
                Toast.makeText(context, message, duration)
            }
            else -> null
        }
        toast?.show()
    }

    /**
     * Dismiss Toast if shown
     */
    protected fun dismissToast() {
        toast?.cancel()
    }

    /**
     * Show Progress Dialog
     */
    protected fun showProgressDialog() {
        // An earlier dialog is dismissed first, so progressDialog holds only the newest one.
        progressDialog?.apply { dismissDialog() }
        progressDialog = newProgressDialog()
    }

    /**
     * Dismiss Progress Dialog if shown
     */
    protected fun dismissProgressDialog() {
        progressDialog?.dismissDialog()
    }

    override fun onDestroyView() {
        mDestroyed = true
        dismissProgressDialog()
        super.onDestroyView()

    }

}
