package com.ai.addxbase

import com.ai.addx.model.LocationBean
import com.ai.addxbase.contentprovider.MyApp

/**
 * The locations the phone offers when a camera is bound, before the user has made any of his own:
 * suggested names, marked as local data (they are created on the server only once chosen).
 * With [selectFirst] the first suggestion comes preselected.
 */
fun getBindLocalLocation(selectFirst: Boolean): MutableList<LocationBean> {
    val context = MyApp.getInstance()
    val names = context.resources.getStringArray(R.array.bind_local_locations)
    val list = mutableListOf<LocationBean>()
    names.forEachIndexed { index, name ->
        val bean = LocationBean()
        bean.locationName = name
        bean.isLocalData = true
        bean.isSelected = selectFirst && index == 0
        list.add(bean)
    }
    return list
}
