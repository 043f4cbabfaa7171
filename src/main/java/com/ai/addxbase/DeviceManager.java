/*
 * Keeps the device list as one serialized ArrayList of LocalDevice under the "CACHE_DEVICE" key of
 * CacheManager, shared through a single instance. Readers load that list, while writers load or
 * build it, change it and put it back whole. putOrUpdate and update(DeviceBean) then post
 * "EVENT_DEVICE_LIST_UPDATE" on RxBus. get, remove and update(LocalDevice) find entries through
 * DeviceBean equality.
 */
package com.ai.addxbase;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addxnet.ApiClient;
import com.blankj.rxbus.RxBus;

import cache.CacheManager;
import cache.LocalKeyValueStore;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DeviceManager {
    public int pageSize;
    public int pageIndex;

    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * With true the entry is removed from CacheManager, where the other methods keep the list;
     * with false it is removed from LocalKeyValueStore under the same key instead.
     */
    public void clear(boolean isCache) {
        if (isCache) {
            CacheManager.getInstance(true).remove("CACHE_DEVICE");
        } else {
            LocalKeyValueStore.getInstance(true).remove("CACHE_DEVICE");
        }
    }

    public boolean haveAdminDevice() {
        ArrayList<LocalDevice> localDevices = getAll();
        for (LocalDevice localDevice : localDevices) {
            boolean isAdmin = localDevice.isAdmin();
            if (isAdmin) {
                LogUtils.d("DeviceManager", "haveAdminDevice: " + true);
                return true;
            }
        }
        LogUtils.d("DeviceManager", "haveAdminDevice: " + false);
        return false;
    }

    /**
     * @see DeviceBean#equals(Object)
     */
    public boolean remove(String serialNumber) {
        // Probe bean holding only the serial number; contains and remove find the cached entry
        // through DeviceBean.equals.
        DeviceBean fakeDeviceBean = new LocalDevice();
        fakeDeviceBean.serialNumber = serialNumber;
        Object object = CacheManager.getInstance(true).getSerializable("CACHE_DEVICE");
        // This also covers a missing entry, since null is not an instance of anything; nothing is
        // removed and false is returned.
        if (!(object instanceof ArrayList)) {
            return false;
        }
        ArrayList<LocalDevice> devices = (ArrayList<LocalDevice>) object;
        if (devices.contains(fakeDeviceBean)) {
            devices.remove(fakeDeviceBean);
            // The shortened list is put back, then this serial number's cover path, user config
            // key and device cache are cleared; no update event is posted.
            CacheManager.getInstance(true).put("CACHE_DEVICE", devices);
            DirManager.getInstance().removeCoverPath(serialNumber);
            LocalKeyValueStore.getInstance(true).remove("CACHE_USER_CONFIG_" + serialNumber);
            DeviceCacheManager.Companion.getInstance().deleteDeviceCache(serialNumber);
            return true;
        }
        return false;
    }

    public LocalDevice get(String serialNumber) {
        ArrayList<LocalDevice> devices = (ArrayList<LocalDevice>) CacheManager.getInstance(true).getSerializable("CACHE_DEVICE");
        // Unlike getAll, a missing or empty cache gives null here, as does a serial number with no
        // match.
        if (null == devices || devices.isEmpty()) {
            return null;
        }
        DeviceBean fakeDeviceBean = new LocalDevice();
        fakeDeviceBean.serialNumber = serialNumber;
        LocalDevice device = null;
        if (devices.contains(fakeDeviceBean)) {
            device = devices.get(devices.indexOf(fakeDeviceBean));
        }
        return device;
    }

    public ArrayList<LocalDevice> getAll() {
        Object object = CacheManager.getInstance(true).getSerializable("CACHE_DEVICE");
        // Returns a fresh empty list rather than null, so callers such as haveAdminDevice can
        // iterate without a check and get false on no devices.
        if (object == null) {
            return new ArrayList<>();
        }
        return (ArrayList<LocalDevice>) object;
    }

    public void putOrUpdate(List<DeviceBean> devices) {
        CacheManager cacheManager = CacheManager.getInstance(true);
        // A null list leaves the cache alone and posts no event, whereas an empty list posts the
        // event and then clears the entry.
        if (null == devices) {
            return;
        }
        if (devices.isEmpty()) {
            RxBus.getDefault().post(new Object(), "EVENT_DEVICE_LIST_UPDATE");
            cacheManager.remove("CACHE_DEVICE");
            return;
        }
        // Each bean is copied into a new LocalDevice and the result replaces the whole cached
        // list; for three beans the cache then holds exactly three entries.
        ArrayList<LocalDevice> localDevices = new ArrayList<>();
        for (DeviceBean device : devices) {
            LocalDevice localDevice = new LocalDevice();
            localDevice.copy(device);
            localDevices.add(localDevice);
        }
        cacheManager.put("CACHE_DEVICE", localDevices);
        RxBus.getDefault().post(new Object(),
                "EVENT_DEVICE_LIST_UPDATE");
    }

    public boolean update(DeviceBean updateDevice) {
        if (null == updateDevice) {
            return false;
        }
        ArrayList<LocalDevice> localDevices = (ArrayList<LocalDevice>) CacheManager.getInstance(true).getSerializable("CACHE_DEVICE");
        if (null == localDevices) {
            localDevices = new ArrayList<>(1);
        }
        LocalDevice localDevice = null;
        // Matches on the serialNumber string directly rather than on equals; the first match takes
        // the new values through copy, keeping the cached object.
        for (LocalDevice device : localDevices) {
            if (device.serialNumber.equals(updateDevice.serialNumber)) {
                device.copy(updateDevice);
                localDevice = device;
                break;
            }
        }
        LogUtils.i("DeviceManager", "update------>updateDevice=" + updateDevice + "----LocalDevice=" + localDevice + "------localDevices.size=" + localDevices.size());
        // With no match, a copy is appended, growing the list by one; any non-null input returns
        // true.
        if (null == localDevice) {
            LocalDevice newDevice = new LocalDevice();
            newDevice.copy(updateDevice);
            localDevices.add(newDevice);
        }
        CacheManager.getInstance(true).put("CACHE_DEVICE", localDevices);
        RxBus.getDefault().post(new Object(),
                "EVENT_DEVICE_LIST_UPDATE");
        return true;
    }

    /**
     * A missing cache starts a new list. Unlike the other updates, this posts no update event.
     */
    public boolean update(LocalDevice localDevice) {
        Object object = CacheManager.getInstance(true).getSerializable("CACHE_DEVICE");
        ArrayList<LocalDevice> serializable = (ArrayList<LocalDevice>) object;
        if (null == serializable) {
            serializable = new ArrayList<>(1);
        }
        // An equal entry has its fields overwritten through copy so the cached object is kept;
        // otherwise the given object itself is added.
        if (!serializable.contains(localDevice)) {
            serializable.add(localDevice);
        } else {
            serializable.get(serializable.indexOf(localDevice)).copy(localDevice);
        }
        CacheManager.getInstance(true).put("CACHE_DEVICE", serializable);
        return true;

    }

    public void stopLive(String userSn) {
        // The stop request runs on the IO scheduler and its result reaches StopLiveSubscriber on
        // the Android main thread.
        ApiClient.getInstance().stopLive(new SerialNoEntry(userSn)).
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new StopLiveSubscriber());
    }
}
