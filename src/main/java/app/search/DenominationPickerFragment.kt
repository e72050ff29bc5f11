/*
 * Shows a list of denominations fetched from the server and hands the tapped one back to the
 * fragment that opened the picker. onCreateView starts DenominationTask with the stored user
 * token. The task shows a progress dialog and posts an encrypted form in the background. On the
 * main thread it parses the reply with Gson and calls onDenominationLoaded, which fills the
 * ListView through DenominationAdapter and sets the tap handler. A target fragment and request
 * code must be set before any row is tapped, because the result goes through
 * targetFragment.onActivityResult.
 */
package app.search

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

import okhttp3.MultipartBody
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import app.denomination.model.DenominationResponse
import app.dialogs.AppUtil
import app.dialogs.NetworkUtils
import app.session.UserSession
import com.mivono.MivoNo.R
import network.ErrorLogger
import network.HttpRequester

class DenominationPickerFragment : Fragment(), DenominationCallback {
    private var listView: ListView? = null
    private var typeface: Typeface? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_adv_search_check_list_denomination, container, false)
        // Any exception while loading the font, finding the list or starting the task is shown as
        // a message. The inflated view is still returned.
        try {
            typeface = Typeface.createFromAsset(
                    requireContext().assets,
                    "fonts/Helvetica-Regular.ttf"
            )
            listView = rootView.findViewById<View>(R.id.lstItemToSelect) as ListView
            val userSession = UserSession(activity)
            val userToken: String? = userSession.userToken
            // The task holds the activity only weakly, so it does not keep the activity alive, and
            // it reports back to this fragment as its callback.
            DenominationTask(WeakReference(activity), this).execute(userToken)
        } catch (ex: Exception) {
            AppUtil.showMessage(activity, "", ex.message)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Locks the host activity to portrait each time the picker resumes. This assumes the
        // fragment is attached.
        activity!!.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    override fun onDenominationLoaded(denomination: DenominationResponse.Denomination?) {
        if (listView != null) {
            // A missing data object or list, or a fragment with no context, leaves the list empty
            // and sets no click handler.
            val list = denomination?.denominationList ?: return
            listView!!.adapter = DenominationAdapter(context ?: return, list)
            // A tap hands the chosen denomination to the fragment that opened the picker and
            // closes the picker.
            listView!!.setOnItemClickListener { _, _, position, _ ->
                val intent = Intent()
                // position indexes the same list the adapter shows, so the extra holds exactly the
                // tapped text.
                intent.putExtra("denominationSelected", list[position])
                targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                // Removes the picker from the back stack only after the result has been delivered.
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The result is the raw OkHttp Response, which is read and closed on the main thread in
     * onPostExecute.
     */
    internal class DenominationTask(private val activity: WeakReference<FragmentActivity?>, private var callBack: DenominationCallback) : AsyncTask<String?, Void?, Response?>() {
        private var progressDialog: ProgressDialog? = null

        /**
         * Wraps the token in a nested object; for example, token abc gives
         * {"data":{"userToken":"abc"}}. On a JSON error the partly built object is returned.
         */
        private fun buildRequestJson(userToken: String): String {
            val jsonObjectUserToken = JSONObject()
            try {
                val jsonObjectData = JSONObject()
                jsonObjectData.put("userToken", userToken)
                jsonObjectUserToken.put("data", jsonObjectData)
            } catch (e: JSONException) {
                ErrorLogger.log("TabLayout", e)
            }
            return jsonObjectUserToken.toString()
        }

        override fun onPreExecute() {
            // Show ProgressDialog or perform any initialization before executing the task
            progressDialog = ProgressDialog(activity.get())
            progressDialog!!.setTitle("Loading..")
            progressDialog!!.setMessage("Please Wait!")
            progressDialog!!.setCancelable(true)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.show()
        }

        protected override fun doInBackground(vararg params: String?): Response? {
            val authenticateParams = LinkedHashMap<String, String>()
            authenticateParams["requestSource"] = "Mobile"
            authenticateParams["requestData"] = params[0]!!
            // The form carries two fields: requestData holds the token JSON encrypted with
            // AppUtil.lookupKey, and requestSource is fixed to Mobile.
            val requestBody: MultipartBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                            "requestData", NetworkUtils.encrypt(
                            buildRequestJson(params[0]!!),
                            AppUtil.lookupKey
                    )
                    )
                    .addFormDataPart(
                            "requestSource",
                            "Mobile"
                    )
                    .build()
            // A null result from HttpRequester.post is skipped in onPostExecute without any
            // message.
            return HttpRequester.post(HttpRequester.buildUrl("denominations"), requestBody)
        }

        override fun onPostExecute(response: Response?) {
            super.onPostExecute(response)
            // The dialog is dismissed before the response is examined, so it closes on success,
            // failure and null alike.
            progressDialog!!.dismiss()
            if (response != null) {
                try {
                    // Replies that are unsuccessful or have no body get no callback and no
                    // message; they are only closed.
                    if (response.isSuccessful && response.body != null) {
                        val responseBody: ResponseBody? = response.body
                        // string() reads the whole body once, so the body cannot be read a second
                        // time.
                        val responseString = responseBody!!.string()
                        Log.i("Denomination Response", responseString)
                        // Gson fills the fields by name, so the reply needs a data object with a
                        // denominationList array. Any field absent from the reply stays null.
                        val responseObject: DenominationResponse = Gson().fromJson(responseString, DenominationResponse::class.java)
                        callBack.onDenominationLoaded(responseObject.data)
                    }
                } catch (ex: Exception) {
                    // Read and parse errors are shown through the activity if it is still
                    // reachable.
                    AppUtil.showMessage(activity.get(), "", ex.message)
                    ex.printStackTrace()
                } finally {
                    // Closing in finally releases the connection whether or not parsing succeeded.
                    response.close()
                }
            }
        }
    }

    /**
     * It is an inner class so it can use the fragment's typeface. Resource id 0 is passed because
     * getView inflates its own row layout.
     */
    internal inner class DenominationAdapter(context: Context, private var resourceList: ArrayList<String>) : ArrayAdapter<String>(context, 0, resourceList) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val data: String = resourceList[position]
            // A fresh row is inflated for every position and convertView is not reused.
            val view: View = LayoutInflater.from(context).inflate(R.layout.advance_denomination_list, parent, false)
            val itemName = view.findViewById<TextView>(R.id.txtItemName)
            itemName.setTypeface(typeface)
            itemName.text = data
            return view
        }
    }
}
