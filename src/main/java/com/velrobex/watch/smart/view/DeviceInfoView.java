/*
 * Builds the device page: a header with connection, battery and notice-switch controls, a grouped
 * list of rounded settings rows for the current watch, an add-device empty view and an unbind
 * footer. showDeviceInfo caches the device and rebuilds the list through showOptionUi.
 * showOptionUi takes each group from an init method built by formatOptions, drops rows by watch
 * model and distribution channel, and then re-marks each group's first and last rows with
 * updateGroup. DeviceInfAdapter shapes each row from those flags and reads isNewFirmware to show a
 * red dot on the about-device row. The show* methods switch the view between connecting,
 * connected, disconnected and unbound states, and the set*Listener methods pass click handlers on
 * to the child views.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.model.ItemGroup;
import com.kyleduo.switchbutton.SwitchButton;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import npLog.nopointer.core.NpLog;

public class DeviceInfoView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView infoView;
    private StateMaskView stateMaskView;
    private DeviceInfAdapter infAdapter;
    private View defaultView, foodView;
    private HeadDevInfoView headView;
    private Button munBondButton;
    private ImageView addDeviceImg;
    private SwipeRefreshLayout swipLayout;
    /**
     * Last device passed to showDeviceInfo; onRefresh reads it back, and showUnBondUI resets it to
     * null.
     */
    private WearDevice cacheDevice;
    private Map<Integer, String> groupNameMap = new HashMap<>();
    /**
     * Data-list index of the last system row, set only on the non-W3 path of showOptionUi; while
     * it is still -1, setFirmwareNew ignores every call.
     */
    private int firmwareItemGroupIndex = -1;
    /**
     * Read by the adapter while binding the about-device row to show or hide its red dot.
     */
    private boolean isNewFirmware = false;

    public DeviceInfoView(Context context) {
        super(context);
        initView(context);
    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Hooks the header, empty and footer views into the adapter, then starts with an empty list;
     * pull-to-refresh and the notice switch stay disabled until showConnected turns them on.
     */
    private void initView(Context context) {
        inflate(context, R.layout.device_inf_view, this);
        infoView = (RecyclerView) findViewById(R.id.infoView);
        stateMaskView = (StateMaskView) findViewById(R.id.statesmartView);
        swipLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        int raduis = getContext().getResources().getDimensionPixelSize(R.dimen.device_group_item_radius);
        int bottom = getContext().getResources().getDimensionPixelSize(R.dimen.device_group_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        infoView.setLayoutManager(layoutManager);
        // With a top space of 0, only the bottom gap under the last adapter position takes effect.
        infoView.addItemDecoration(new DecorationItem(0, bottom));
        infAdapter = new DeviceInfAdapter(raduis);
        defaultView = inflate(context, R.layout.dev_empty_layout, null);
        addDeviceImg = defaultView.findViewById(R.id.add_dev_img);
        headView = new HeadDevInfoView(context);
        foodView = inflate(context, R.layout.unbond_bottom_view, null);
        munBondButton = foodView.findViewById(R.id.unbond_button);
        infAdapter.setEmptyView(defaultView);
        infAdapter.setHeaderView(headView);
        infAdapter.setFooterView(foodView);
        groupNameMap.put(0, getResources().getString(R.string.group_1));
        groupNameMap.put(3, getResources().getString(R.string.group_2));
        groupNameMap.put(9, getResources().getString(R.string.group_3));
        infoView.setAdapter(infAdapter);
        headView.switchButton().setEnabled(false);
        // A null device makes showOptionUi set an empty list and leaves firmwareItemGroupIndex at
        // -1.
        showOptionUi(null);
        swipLayout.setEnabled(false);
        swipLayout.setOnRefreshListener(this);
    }

    /**
     * Pushes the cached device into the header and the state mask again and stops the spinner at
     * once; with no cached device it only stops the spinner.
     */
    @Override
    public void onRefresh() {
        WearDevice dev = getCacheDevice();
        if(null!=dev){
            headView.setWearDevice(dev);
            stateMaskView.onSwitchDail(dev);
        }
        swipLayout.setRefreshing(false);
    }


    /**
     * General group of three rows with ids 0 to 2. The labels come from a string array, and
     * formatOptions indexes the url and icon arrays by label, so that array must not hold more
     * than three entries.
     */
    private List<ItemGroup> initGeneral() {
        String[] url = new String[3];
        int[] icons = new int[3];
        int[] ids = new int[3];
        url[0] = "/watch/Bright";
        url[1] = "/watch/SoundVibActivity";
        url[2] = "/watch/QuickAssistActivity";
        icons[0] = R.drawable.wic_univer_screen;
        icons[1] = R.drawable.wic_univer_sound;
        icons[2] = R.drawable.wic_univer_quick;
        String[] lables = getResources().getStringArray(R.array.option_group_arr1);
        ids[0] = 0;
        ids[1] = 1;
        ids[2] = 2;
        List<ItemGroup> listGroup = formatOptions(getResources().getString(R.string.group_1), url, icons, lables, ids);
        return listGroup;
    }

    /**
     * Application group with ten routes and icons in fixed order and ids numbered from 3;
     * showOptionUi later removes rows by position, so this order matters.
     */
    private List<ItemGroup> initApply() {
        String[] url = new String[10];
        url[0] = "/watch/ContactsListActivity";
        url[1] = "/watch/HeartSettingActivity";
        url[2] = "/watch/XCameraActivity";
        url[3] = "/watch/AlarmActivity";
        url[4] = "/watch/DrinkWaterActivity";
        url[5] = "/watch/WatchMusicActivity";
        url[6] = "/watch/LongRemindActivity";
        url[7] = "/watch/PassWordActivity";
        url[8] = "/watch/Sao2SettingActivity";
        url[9] = "/watch/ScheduleActivity";
        int[] icons = new int[10];
        icons[0] = R.drawable.wic_apply_contacts;
        icons[1] = R.drawable.wic_apply_heart;
        icons[2] = R.drawable.wic_camera;
        icons[3] = R.drawable.wic_apply_clock;
        icons[4] = R.drawable.wic_apply_water;
        icons[5] = R.drawable.wic_apply_music;
        icons[6] = R.drawable.wic_apply_remind;
        icons[7] = R.drawable.wic_apply_pwd;
        icons[8] = R.drawable.wic_apply_blood;
        icons[9] = R.drawable.wic_apply_schedule;
        String[] lables = getResources().getStringArray(R.array.option_group_arr2_fix);
        String groupName = getResources().getString(R.string.group_2);
        int[] ids = new int[lables.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = 3 + i;
        }
        List<ItemGroup> listGroup = formatOptions(groupName, url, icons, lables, ids);
        return listGroup;
    }


    /**
     * System group with ids from 12. For a watch that WBuild.is230Watch accepts, an SOS row is
     * inserted second and a different label array is used, keeping all four arrays aligned.
     */
    private List<ItemGroup> initSystems(WearDevice currentDevice) {
        String[] url = new String[3];
        url[0] = "/watch/FindWatchActivity";
        url[1] = "/watch/WatchSystemActivity";
        url[2] = "/watch/AboutDeviceActivity";
        int[] icons = new int[3];
        icons[0] = R.drawable.wic_sys_find;
        icons[1] = R.drawable.wic_sys_setting;
        icons[2] = R.drawable.wic_sys_about;
        String[] lables = getResources().getStringArray(R.array.option_group_arr3);
        String groupName = getResources().getString(R.string.group_3);
        if (null != currentDevice && WBuild.is230Watch(currentDevice.getDeviceId())) {
            url = new String[4];
            url[0] = "/watch/FindWatchActivity";
            url[1] = "/watch/SOSActivity";
            url[2] = "/watch/WatchSystemActivity";
            url[3] = "/watch/AboutDeviceActivity";
            icons = new int[4];
            icons[0] = R.drawable.wic_sys_find;
            icons[1] = R.drawable.wic_sys_sos;
            icons[2] = R.drawable.wic_sys_setting;
            icons[3] = R.drawable.wic_sys_about;
            lables = getResources().getStringArray(R.array.option_group_arr3_230);
        }
        int[] ids = new int[lables.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = 12 + i;
        }
        List<ItemGroup> listGroup = formatOptions(groupName, url, icons, lables, ids);
        return listGroup;
    }

    /**
     * AI chat group, empty for a null device. Otherwise it holds two rows that share one route and
     * differ only in the channel tag set below; a 230 watch gets a single row with its own route.
     * Ids run from 13.
     */
    private List<ItemGroup> initAiGC(WearDevice currentDevice) {
        if (null == currentDevice) {
            return new ArrayList<>();
        }
        String[] url = new String[2];
        int[] icons = new int[2];
        url[0] = "/watch/AIChatActivity";
        url[1] = "/watch/AIChatActivity";
        icons[0] = R.mipmap.icon_ai_chat_baidu;
        icons[1] = R.mipmap.icon_ai_chat_gpt;
        String[] aichannel = new String[]{"baidu", "CHAT GPT"};
        String[] lables = getResources().getStringArray(R.array.option_group_arr4);
        String groupName = getResources().getString(R.string.group_4);
        if (null != currentDevice && WBuild.is230Watch(currentDevice.getDeviceId())) {
            url = new String[1];
            icons = new int[1];
            url[0] = "/watch/AIChatActivity230";
            icons[0] = R.drawable.ai_chat_icon_230;
            lables = getResources().getStringArray(R.array.option_group_arr230);
            aichannel = new String[]{"baidu"};
        }

        int[] ids = new int[lables.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = 13 + i;
        }
        List<ItemGroup> itemGroups = formatOptions(groupName, url, icons, lables, ids);

        // Each row takes the channel at the same index, so the label array can be no longer than
        // aichannel.
        for (int i = 0; i < itemGroups.size(); i++) {
            ItemGroup itemGroup = itemGroups.get(i);
            itemGroup.setAichannel(aichannel[i]);
        }
        return itemGroups;
    }


    /**
     * Every group is built before the null check; of the init methods only initAiGC looks at the
     * device when it is null, and it then returns an empty list.
     */
    private void showOptionUi(WearDevice currentDevice) {
        List<ItemGroup> optItems = new ArrayList<>();
        List<ItemGroup> itemGroup1 = initGeneral();
        List<ItemGroup> itemGroup2 = initApply();
        List<ItemGroup> itemGroup3 = initSystems(currentDevice);
        List<ItemGroup> itemGroup4 = initAiGC(currentDevice);
        List<ItemGroup> itemGroupHwh3 = new ArrayList<>();
        if (null == currentDevice) {
            infAdapter.setList(new ArrayList<>());
            return;
        }
        // With ten application labels, removing index 8 drops the Sao2 row and leaves nine; on a
        // non-230 watch the schedule row at the end is removed too, leaving eight.
        itemGroup2.remove(8);
        if (!WBuild.is230Watch(currentDevice.getDeviceId())) {
            itemGroup2.remove(itemGroup2.size() - 1);
        }

        boolean isHWHwatch = SystemUtil.isHUAWEIChannel(getContext());
        // On FD242 and 230 watches the quick-assist row, the last in the general group, is
        // dropped.
        if (WBuild.FD_FD242.getCode() == currentDevice.getDeviceId() || WBuild.is230Watch(currentDevice.getDeviceId())) {
            itemGroup1.remove(itemGroup1.size() - 1);
        }
        // The non-230 path reads itemGroup4.get(1), so the AI label array must give at least two
        // rows there.
        List<ItemGroup> itemGroup4Hwh = new ArrayList<>();
        if (WBuild.is230Watch(currentDevice.getDeviceId())) {
            itemGroup4Hwh.add(itemGroup4.get(0));
        } else {
            itemGroup4Hwh.add(itemGroup4.get(0));
            itemGroup4Hwh.add(itemGroup4.get(1));
        }
        // Groups are re-marked because a removal can take away the row that carried the end flag.
        if (!WBuild.isW3Watch(currentDevice.getDeviceId())) {
            updateGroup(itemGroup1);
            updateGroup(itemGroup2);
            updateGroup(itemGroup3);
            updateGroup(itemGroup4Hwh);
            optItems.addAll(itemGroup1);
            optItems.addAll(itemGroup2);
            optItems.addAll(itemGroup3);
            optItems.addAll(itemGroup4Hwh);
            infAdapter.setList(optItems);
            // For a non-230, non-FD242 watch this is 3 + 8 + 3 - 1 = 13, the index of the
            // about-device row; on a 230 watch it is 2 + 9 + 4 - 1 = 14.
            firmwareItemGroupIndex = itemGroup1.size() + itemGroup2.size() + itemGroup3.size() - 1;

        } else {
            // W3 watches get only the first application row, plus the last remaining one unless
            // the app runs on the Huawei channel, followed by the system group without its second
            // row. This branch leaves firmwareItemGroupIndex as it was.
            itemGroupHwh3.add(itemGroup2.get(0));
            if (!isHWHwatch) {
                itemGroupHwh3.add(itemGroup2.get(itemGroup2.size() - 1));
            }
            itemGroup3.remove(1);
            updateGroup(itemGroupHwh3);
            updateGroup(itemGroup3);
            optItems.addAll(itemGroupHwh3);
            optItems.addAll(itemGroup3);
            infAdapter.setList(optItems);

        }
    }


    /**
     * Flags the first row as a group start and the last as its end, changing the given list in
     * place. It never clears flags, and an empty list is returned unchanged.
     */
    public List<ItemGroup> updateGroup(List<ItemGroup> list) {
        int pos = list.size() - 1;
        if (pos >= 0) {
            list.get(0).setGroup(true);
            list.get(pos).setEnd(true);
        }
        return list;
    }

    /**
     * Makes one enabled ItemGroup per label, in label order; the first row starts the group and
     * the last ends it, so a single-label list gets both flags. url, iconids and ids must be at
     * least as long as lables.
     */
    private List<ItemGroup> formatOptions(String groupName, String[] url, int[] iconids, String[] lables, int[] ids) {
        List<ItemGroup> listGroup = new ArrayList<>();
        int size = lables.length;
        for (int i = 0; i < size; i++) {
            String groutItmeStr = lables[i];
            int iconId = iconids[i];
            ItemGroup itemGroup = new ItemGroup(iconId, groutItmeStr);
            itemGroup.setId(ids[i]);
            itemGroup.setUrl(url[i]);
            itemGroup.setEnd(false);
            itemGroup.setEnable(true);
            itemGroup.setGroupName(groupName);
            if (i == 0) {
                itemGroup.setGroup(true);
            }
            if (i == size - 1) {
                itemGroup.setEnd(true);
            }
            listGroup.add(itemGroup);
        }
        return listGroup;
    }


    public void setBatty(int vlaue) {
        headView.setBatty(vlaue);
    }

    /**
     * Clears the firmware dot through setFirmwareNew; when the argument is true, the empty
     * add-device view is hidden.
     */
    public void showConnecting(boolean isShowDefaultView) {
        headView.setConnectState(false);
        setFirmwareNew(false);
        if (isShowDefaultView) {
            defaultView.setVisibility(GONE);
        }
    }

    /**
     * Turns on the notice switch and pull-to-refresh, which stay off while the watch is
     * disconnected or unbound.
     */
    public void showConnected() {
        headView.setConnectState(true);
        headView.switchButton().setEnabled(true);
        defaultView.setVisibility(GONE);
        swipLayout.setEnabled(true);
    }

    /**
     * Scrolls back to the top and turns off the firmware dot, pull-to-refresh and the notice
     * switch.
     */
    public void showDisConnected() {
        setFirmwareNew(false);
        infoView.smoothScrollToPosition(0);
        swipLayout.setEnabled(false);
        headView.switchButton().setEnabled(false);
        headView.setConnectState(false);
    }

    /**
     * showDeviceInfo(null) clears the cached device and sends null to the header and the mask; the
     * list is then emptied a second time.
     */
    public void showUnBondUI() {
        swipLayout.setEnabled(false);
        defaultView.setVisibility(VISIBLE);
        stateMaskView.setVisibility(GONE);
        showDeviceInfo(null);
        infAdapter.setList(new ArrayList<>());
    }


    public WearDevice getCacheDevice() {
        return cacheDevice;
    }

    /**
     * The device is cached before the rebuild, so an onRefresh that follows sees the same device.
     */
    public void showDeviceInfo(WearDevice currentDevice) {
        this.cacheDevice = currentDevice;
        showOptionUi(currentDevice);
        headView.setWearDevice(currentDevice);
        stateMaskView.onSwitchDail(currentDevice);
    }

    public SwitchButton noticeSwitch() {
        return headView.switchButton();
    }


    public boolean isVisibilityAddView() {
        return defaultView.getVisibility() == VISIBLE;
    }

    public boolean isVisibilityMaskView() {
        return stateMaskView.getVisibility() == VISIBLE;
    }

    public void setOnItemClickListener(OnItemChildClickListener listener) {
        infAdapter.setOnItemChildClickListener(listener);
    }

    public void setUnBondClickListener(OnClickListener listener) {
        munBondButton.setOnClickListener(listener);
    }

    public void setAddDeviceListener(OnClickListener listener) {
        addDeviceImg.setOnClickListener(listener);
    }

    public void setReConnectListener(OnClickListener listener) {
        stateMaskView.setReConnectListener(listener);
    }

    public void setOnDailManagerListener(OnClickListener listener) {
        headView.setOnDailManagerListener(listener);
    }

    public void setChangeNoticeListener(CompoundButton.OnCheckedChangeListener listener) {
        headView.setChangeNoticeListener(listener);
    }

    public void setNoticeViewListener(OnClickListener view) {
        headView.setNoticeViewOnClickListener(view);
    }


    /**
     * The flag is stored only after a non-W3 device has been shown. notifyDataSetChanged rebinds
     * every row, so convert reads the new value; any exception is printed and not rethrown.
     */
    public void setFirmwareNew(boolean isNewVersion) {
        try {
            NpLog.log("firmwareItemGroupIndex = " + firmwareItemGroupIndex + " , isNewFirmware = " + isNewVersion);
            if (firmwareItemGroupIndex == -1) {
                return;
            }
            isNewFirmware = isNewVersion;
            infAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds ItemGroup rows to dev_inf_group_item and rounds their corners by raduis; taps on
     * item_view reach the listener given to setOnItemChildClickListener.
     */
    private class DeviceInfAdapter extends BaseQuickAdapter<ItemGroup, BaseViewHolder> {
        private int raduis = 0;

        public DeviceInfAdapter(int raduis) {
            super(R.layout.dev_inf_group_item);
            addChildClickViewIds(R.id.item_view);
            this.raduis = raduis;
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemGroup item) {
            TextView groupNametextView = helper.findView(R.id.group_text);
            ItemGroupView itemGroupView = helper.findView(R.id.item_view);
            // The group caption shows only on a group's first row.
            groupNametextView.setVisibility(item.isGroup() ? VISIBLE : GONE);
            groupNametextView.setText(item.getGroupName() == null ? "" : item.getGroupName());
            // The divider is hidden under a group's last row.
            itemGroupView.setLineVisibility(item.isEnd() ? GONE : VISIBLE);
            itemGroupView.setVisibility(item.isEnable() ? VISIBLE : GONE);
            if ("/watch/AboutDeviceActivity".equals(item.getUrl())) {
                itemGroupView.setRedPointVisibility(isNewFirmware ? VISIBLE : GONE);
            } else {
                itemGroupView.setRedPointVisibility(GONE);
            }
            // An icon id of 0 leaves the row's current icon in place.
            if (0 != item.getIcon()) {
                itemGroupView.setIcon(item.getIcon());
            }
            itemGroupView.setClipBackground(true);
            // A one-row group is both start and end, so all four corners take raduis; a middle row
            // has none.
            float topLeft = item.isGroup() ? raduis : 0, topRight = item.isGroup() ? raduis : 0;
            float bottomLeft = item.isEnd() ? raduis : 0, bottomRight = item.isEnd() ? raduis : 0;
            itemGroupView.setLableText(item.getLable());
            itemGroupView.setRightTextVisibility(item.getSubText() == null ? GONE : VISIBLE);
            itemGroupView.setRightText(item.getSubText() == null ? "" : item.getSubText());
            itemGroupView.setRadius(topLeft, topRight,
                    bottomLeft, bottomRight);
            itemGroupView.postInvalidate();
        }
    }

    /**
     * Adds spacing above the first adapter position and below the last one.
     */
    private class DecorationItem extends RecyclerView.ItemDecoration {
        private int topSpace;
        private int bottomSpace;

        public DecorationItem(int topSp, int bottomSp) {
            topSpace = topSp;
            bottomSpace = bottomSp;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Positions and counts come from the adapter, so the header and footer are counted
            // too.
            int position = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();

            int lastPos = itemCount - 1;
            if (position == 0) {
                outRect.top = topSpace;
                if (0 != topSpace) {
                    outRect.top = topSpace;
                }
            }
            if (position == lastPos) {
                outRect.bottom = bottomSpace;
                if (0 != bottomSpace) {
                    outRect.bottom = bottomSpace;
                }
            }

        }
    }


}
