/*
 * Builds and drives the AI detection preference panel: createUI inflates the layout once and
 * caches the toggle items by event name, initUI shows and wires the items the server reported, and
 * updateUI shows a toggle request's loading, success or error. A summary line lists the visible,
 * checked events; it is rebuilt after initUI and after each successful request, not when the
 * toggle is tapped. createUI must run before initUI, because the views are looked up only there,
 * and release drops them so that the next createUI inflates again.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addx.model.response.AiEventResponse
import com.ai.addxbase.mvvm.Resource
import com.ai.addxsettings.R

class MotionPreferenceManager {
    interface OnCheckedChangeListener{
        fun onCheckedChanged(eventObject: String, checked: Boolean)
    }
    private var rootView:View? = null
    private var itemViews:MutableMap<String,SettingItemView>? = null
    private var descriptionView:TextView? = null
    /**
     * Fixes the order in which events appear in the summary, which differs from the order of the
     * item map.
     */
    val descList = listOf("bird", "nuisance_animal", "person", "vehicle", "package", "pet")

    fun createUI(context: Activity): View {
        // Inflates only on the first call; later calls return the cached root.
        rootView?: run {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_motion_preference,null).also { view->
                itemViews = mutableMapOf(
                    "bird" to view.findViewById<SettingItemView>(R.id.item_bird),
                    "nuisance_animal" to view.findViewById<SettingItemView>(R.id.item_nuisance_animal),
                    "person" to view.findViewById<SettingItemView>(R.id.item_people),
                    "pet" to view.findViewById<SettingItemView>(R.id.item_pet),
                    "vehicle" to view.findViewById<SettingItemView>(R.id.item_car),
                    "package" to view.findViewById<SettingItemView>(R.id.item_package)
                )
                descriptionView = view.findViewById<TextView>(R.id.description)
            }
        }
        return rootView!!
    }

    /**
     * The root is made visible only for a non-empty list; an empty list leaves its visibility as
     * it was, so the summary may stay unset. Events with no matching item are skipped.
     */
    fun initUI(stateMap:List<AiEventResponse.EventItem>, onCheckedChangeListener: OnCheckedChangeListener) {
        rootView?.let{
            if (stateMap.isNotEmpty()){
                it.visibility = View.VISIBLE
            }
        }
        stateMap.forEach{ item ->
            itemViews?.get(item.eventObject)?.let{ view ->
                view.visibility = View.VISIBLE
                view.isChecked = item.checked
                view.setOnCheckedChangeListener{ view,isChecked->
                    onCheckedChangeListener.onCheckedChanged(item.eventObject, isChecked)
                    true
                }
            }
        }
        updateDescriptionText()
    }
    private fun updateDescriptionText() {
        val root = rootView ?: return
        val textView = descriptionView ?: return
        if ( root.visibility!= View.VISIBLE ) return

        val enables = mutableListOf<String>()
        for (key in descList) {
            itemViews?.get(key)?.let {
                if (it.visibility == View.VISIBLE && it.isChecked) {
                    enables.add(key)
                }
            }
        }

        val builder = StringBuilder()
        val res = root.resources
        // Example: with person, vehicle and pet checked, the text is the people label, the comma
        // string, the car label, the or string, then the pet label; two events get only the or
        // string between them, and none falls back to the anything string.
        when(enables.size){
            0->{
                builder.append(res.getString(R.string.detection_preference_anything))
            }
            1->{
                builder.append(getEventLabel(res, enables[0]))
            }
            else->{
                enables.forEachIndexed { index, event ->
                    val label = getEventLabel(res, event)
                    if (index == 0){
                        builder.append(label)
                    }else if (index == enables.size -1){
                        builder.append(res.getString(R.string.detection_preference_disc_or))
                        builder.append(label)
                    }else{
                        builder.append(res.getString(R.string.detection_preference_comma))
                        builder.append(label)
                    }
                }
            }
        }

        // The joined labels fill the placeholder of the outer sentence resource.
        textView.setText(res.getString(R.string.detection_preference_disc1,builder.toString()))
    }

    fun release() {
        rootView = null
        itemViews?.clear()
        itemViews = null
    }
    /**
     * On error the loading state is cleared and toggleSilently is called on the item, while the
     * summary keeps its last value.
     */
    fun updateUI(eventObject:String,data:Resource<Boolean>){
        itemViews?.get(eventObject)?.let { view->
            // loading state: 1 while the request runs, 0 once it finished
            data.onSuccess {
                view.setLoadingState(0)
                updateDescriptionText()
            }.onLoading {
                view.setLoadingState(1)
            }.onError {
                view.setLoadingState(0)
                view.toggleSilently()
            }
        }
    }

    companion object{

        private fun getEventLabel(res:Resources, event:String):String{
            // An event name outside the six known ones yields an empty label.
            return when(event){
                "person"-> res.getString(R.string.notification_detection_people)
                "vehicle"-> res.getString(R.string.ai_car)
                "pet"-> res.getString(R.string.ai_pet)
                "package"-> res.getString(R.string.package_tag)
                "nuisance_animal"-> res.getString(R.string.ai_nuisance_animal)
                "bird"-> res.getString(R.string.bird)
                else->""
            }
        }
    }
}
