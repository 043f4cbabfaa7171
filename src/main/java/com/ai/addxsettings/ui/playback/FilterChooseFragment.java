/*
 * Filter panel for playback events, with five toggle rows (pet, people, car, unread, marked) and a
 * three-column grid of every device known to DeviceManager. Each toggle's on/off state is stored
 * only as its row view's selected flag. A tap or a setter changes it, and the is...Checked getters
 * read it back. Device taps go to SelectDeviceClickListener, which is given this fragment. All
 * fields are created in onCreateView, so every getter and setter depends on the view having been
 * built first.
 */
package com.ai.addxsettings.ui.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.DensityUtils;
import com.ai.addxbase.LocalDevice;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.DeviceManager;
import com.ai.addxbase.view.SpacesItemDecoration;
import com.ai.addxsettings.R;

import java.util.ArrayList;

public class FilterChooseFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled from DeviceManager in onCreateView and handed to the adapter as its backing list.
     */
    ArrayList<LocalDevice> allDevices;
    private RelativeLayout carLayout;
    private RecyclerView deviceRecycler;
    private BaseQuickAdapter adapter;
    private RelativeLayout markedLayout;
    private RelativeLayout peopleLayout;
    private RelativeLayout petLayout;
    private View rootView;
    /**
     * Recreated empty on each onCreateView, so any device selection is lost when the view is
     * rebuilt.
     */
    ArrayList<LocalDevice> selectedDevices;
    private RelativeLayout unreadLayout;

    /**
     * Returns the same list object rather than a copy, and null until onCreateView has run.
     */
    public ArrayList<LocalDevice> getSelectedDevices() {
        return this.selectedDevices;
    }

    /**
     * The checked state is the row's selected flag. These getters must only be called after
     * onCreateView has assigned the row fields; before that they throw NullPointerException.
     */
    public boolean isCarChecked() {
        return this.carLayout.isSelected();
    }

    public boolean isMarkedChecked() {
        return this.markedLayout.isSelected();
    }

    public boolean isPeopleChecked() {
        return this.peopleLayout.isSelected();
    }

    public boolean isPetChecked() {
        return this.petLayout.isSelected();
    }

    public boolean isUnreadChecked() {
        return this.unreadLayout.isSelected();
    }

    @Override
    public void onClick(View view) {
        // Each tap flips the matching row, so a selected row becomes unselected and the other way
        // round. Ids of other views change nothing.
        int id = view.getId();
        if (id == R.id.rl_pet) {
            setPetChecked(!this.petLayout.isSelected());
        } else if (id == R.id.rl_car) {
            setCarChecked(!this.carLayout.isSelected());
        } else if (id == R.id.rl_people) {
            setPeopleChecked(!this.peopleLayout.isSelected());
        } else if (id == R.id.rl_unread) {
            setUnreadChecked(!this.unreadLayout.isSelected());
        } else if (id == R.id.rl_marked) {
            setMarkedChecked(!this.markedLayout.isSelected());
        }
    }

    @Override
    @Nullable
    public View onCreateView (@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_filter_choose, viewGroup, false);
        // Both lists are rebuilt here, so a new view always starts with no selected devices and a
        // fresh device list.
        this.allDevices = new ArrayList<>();
        this.selectedDevices = new ArrayList<>();
        this.petLayout = this.rootView.findViewById(R.id.rl_pet);
        this.peopleLayout = this.rootView.findViewById(R.id.rl_people);
        this.carLayout = this.rootView.findViewById(R.id.rl_car);
        this.unreadLayout = this.rootView.findViewById(R.id.rl_unread);
        this.markedLayout = this.rootView.findViewById(R.id.rl_marked);
        // addAll copies DeviceManager's devices as they are now. Devices added to the manager
        // later do not appear until the view is created again.
        this.allDevices.addAll(DeviceManager.getInstance().getAll());
        LogUtils.e("allDevice", "" + this.allDevices.size());
        this.deviceRecycler = this.rootView.findViewById(R.id.rv_filter_devices);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // The first argument, 3, matches the GridLayoutManager span count, and the 2.5 spacing is
        // converted to pixels with sp2px.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(3, DensityUtils.sp2px(2.5f), false, false, false, false);
        this.deviceRecycler.addItemDecoration(spacesItemDecoration);
        this.deviceRecycler.setLayoutManager(gridLayoutManager);
        // The adapter is given allDevices itself, so later changes to that list need a notify call
        // before they show.
        this.adapter = new DeviceNameAdapter(R.layout.item_filter_for_fragment, this.allDevices);
        this.deviceRecycler.setAdapter(this.adapter);
        this.petLayout.setOnClickListener(this);
        this.carLayout.setOnClickListener(this);
        this.peopleLayout.setOnClickListener(this);
        this.markedLayout.setOnClickListener(this);
        this.unreadLayout.setOnClickListener(this);
        this.adapter.setOnItemClickListener(new SelectDeviceClickListener(this));
        return this.rootView;
    }

    /**
     * Sets the three AI tag rows at once, replacing their state rather than toggling it.
     */
    public void setAiTagGroup(boolean carChecked, boolean petChecked, boolean peopleChecked) {
        setCarChecked(carChecked);
        setPetChecked(petChecked);
        setPeopleChecked(peopleChecked);
    }

    public void setCarChecked(boolean checked) {
        this.carLayout.setSelected(checked);
    }

    public void setMarkedChecked(boolean checked) {
        this.markedLayout.setSelected(checked);
    }

    /**
     * Sets both the unread and marked rows, replacing their current state.
     */
    public void setOtherGroup(boolean unreadChecked, boolean markedChecked) {
        setUnreadChecked(unreadChecked);
        setMarkedChecked(markedChecked);
    }

    public void setPeopleChecked(boolean checked) {
        this.peopleLayout.setSelected(checked);
    }

    public void setPetChecked(boolean checked) {
        this.petLayout.setSelected(checked);
    }

    public void setUnreadChecked(boolean checked) {
        this.unreadLayout.setSelected(checked);
    }
}
