/*
 * Shows two check items for vehicle notifications, my_car for the KNOWN mark and other_car for the
 * UNKNOWN mark, and keeps them in step with the device's saved setting. The device id comes from
 * the intent. The settings are queried through CarMarkViewModel and come back through
 * NotifyObserver, which fills the items via refreshNotifyUi. A click sends an update with the
 * opposite of the item's current state. The item itself flips only when NotifyObserver sees that
 * update succeed.
 */
package com.ai.addxsettings.ui.aiassistant

import android.os.Bundle
import android.view.View
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.request.DeviceVehicleAiModel
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxsettings.R
import com.blankj.rxbus.RxBus
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.kanyun.kace.AndroidExtensionsBase

class CarMarkNotifyActivity : BaseToolBarActivity() , AndroidExtensions{
    private val TAG = "CarMarkNotifyActivity"
    private var device: String? = null
    /**
     * Set in initData. initListeners and onPrepare use it, so they throw an uninitialized-property
     * error if it is not set first.
     */
    private lateinit var mCarMarkViewModel: CarMarkViewModel

    /**
     * Holds the last list given to refreshNotifyUi, and setNotify changes its entries in place.
     */
    private lateinit var mList: List<DeviceVehicleAiModel>
    private val viewFinder = AndroidExtensionsImpl()

    override fun initListeners() {
        // A missing extra leaves device null, and that null is passed to the query and to every
        // later update.
        device = intent.getStringExtra(EXTRA_DEVICE)
        mCarMarkViewModel.queryNotifySetting(device)
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_car_mark_notify
    }

    override fun initData() {
       mCarMarkViewModel = ViewModelUtils.get(CarMarkViewModel::class.java, this)
    }

    override fun onPrepare() {
        // The second argument tells CarMarkClickListener which item was clicked: 0 for my_car, 1
        // for other_car.
        findViewByIdCached(this, R.id.my_car, CommonChooseItemView::class.java).setOnClickListener(CarMarkClickListener(this,0))
        findViewByIdCached(this, R.id.other_car, CommonChooseItemView::class.java).setOnClickListener(CarMarkClickListener(this,1))
        // Type 0 handles query results and type 1 handles update results. The ?. calls skip
        // observing if the view model holds null here.
        mCarMarkViewModel.mNotifyLabel?.observe(this,NotifyObserver(this,0))
        mCarMarkViewModel.mUpdateNotifyLabel?.observe(this,NotifyObserver(this,1))
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.vehicle_notification)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun onMyCarClick(){
        LogUtils.d(TAG,"my_car--------other_car:"+ findViewByIdCached(this, R.id.other_car, CommonChooseItemView::class.java).isChecked+"---my_car:"+findViewByIdCached(this, R.id.my_car, CommonChooseItemView::class.java).isChecked)
        // Blocks turning off the last enabled item. With other_car off and my_car on, unchecking
        // my_car would leave neither checked, so only a toast is shown.
        if(!findViewByIdCached(this, R.id.other_car, CommonChooseItemView::class.java).isChecked && findViewByIdCached(this, R.id.my_car, CommonChooseItemView::class.java).isChecked){
            ToastUtils.showShort(R.string.select_one_option)
            return
        }
        // The requested value is the inverse of the current state. The box itself is not changed
        // here but later, by NotifyObserver.
        setNotify(DeviceVehicleAiModel.KNOWN,"vehicle",!findViewByIdCached(this, R.id.my_car, CommonChooseItemView::class.java).isChecked)
    }

    fun onOtherCarClick(){
        LogUtils.d(TAG,"my_car--------other_car:"+ findViewByIdCached(this, R.id.other_car, CommonChooseItemView::class.java).isChecked+"---my_car:"+findViewByIdCached(this, R.id.my_car, CommonChooseItemView::class.java).isChecked)
        // Mirrors onMyCarClick: with other_car on and my_car off, unchecking other_car would leave
        // neither checked.
        if(findViewByIdCached(this, R.id.other_car, CommonChooseItemView::class.java).isChecked && !findViewByIdCached(this, R.id.my_car, CommonChooseItemView::class.java).isChecked){
            ToastUtils.showShort(R.string.select_one_option)
            return
        }
        setNotify(DeviceVehicleAiModel.UNKNOWN,"vehicle",!findViewByIdCached(this, R.id.other_car, CommonChooseItemView::class.java).isChecked)
    }

    fun refreshNotifyUi(list: List<DeviceVehicleAiModel>) {
        mList = list
        // Entries with any other mark are skipped. If two entries share a mark, the later one
        // decides the box, and an empty list changes nothing.
        if(list.size > 0){
            list.forEach{
                LogUtils.d(TAG,"it.options?.get(0)?.mark------")
                if(it.mark == DeviceVehicleAiModel.KNOWN){
                    findViewByIdCached(this, R.id.my_car, CommonChooseItemView::class.java).setChecked(it.checked)
                }else if(it.mark == DeviceVehicleAiModel.UNKNOWN){
                    findViewByIdCached(this, R.id.other_car, CommonChooseItemView::class.java).setChecked(it.checked)
                }
            }
        }
    }

    /**
     * The list is skipped until refreshNotifyUi has delivered it. Each entry with this
     * mark gets the new value and is posted under "notify_car_mark", whatever the update later
     * reports.
     */
    fun setNotify(mark:String,eventObject:String,checked:Boolean){
        mCarMarkViewModel.updateNotifySetting(device,mark,eventObject,checked)
        if (::mList.isInitialized) mList.forEach{
            if(mark == it.mark){
                it.checked = checked
                RxBus.getDefault().post(it,"notify_car_mark")
            }
        }
    }

    companion object {
        val EXTRA_DEVICE = "EXTRA_DEVICE"
    }

    /**
     * Every view lookup here and in NotifyObserver goes through viewFinder.
     */
    override fun <T : View?> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return viewFinder.findViewByIdCached(owner, id, viewClass)
    }
}
