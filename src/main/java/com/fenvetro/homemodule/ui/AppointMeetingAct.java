/*
 * Screen for booking a new conference (type 1) or editing an existing one (type 2), with the form
 * held in an AppointViewmodel. onCreate injects the extras and copies the conference into the view
 * model in edit mode. It then builds 31 days of quarter-hour slots for a two-level picker.
 * Confirming the picker writes a "yyyy-MM-dd HH:mm" string into the start or end time, chosen by
 * startOrEndState. Participants and files live in two LinkedHashSets that go to the add screens
 * and are replaced by what they return; in edit mode both are first fetched from the server,
 * contacts before files. Submitting re-parses both time fields, checks the password length and a
 * duration of at most 24 hours, calls appointMeeting or updateConference, and the
 * ConferenceListener callbacks report the outcome and close the screen on success.
 */
package com.fenvetro.homemodule.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.ClickThrottle;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.util.KeyboardUtils;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.homemodule.R;
import com.fenvetro.homemodule.databinding.ActivityStartMeetingBinding;
import com.fenvetro.homemodule.viewmodle.AppointViewmodel;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

//预约会议
public class AppointMeetingAct extends BaseActivity implements View.OnClickListener, AppointViewmodel.ConferenceListener {

    private static final String TAG = "AppointMeetingAct";
    //传递的参数 1:预约会议 2:编辑会议
    int type;
    /**
     * Assigned by the ARouter injector in this package, like type; initData closes the screen when
     * type is 2 and this is null.
     */
    ConferenceInfo conferenceInfo;
    private ActivityStartMeetingBinding binding;
    private AppointViewmodel viewmodel;

    /**
     * Insertion-ordered sets sent as Serializable extras to the add screens, replaced wholesale by
     * the sets those screens return, and handed to the view model on submit.
     */
    private LinkedHashSet<TFileInfo> selectFiles = new LinkedHashSet<>();
    private LinkedHashSet<TContact> confContacts = new LinkedHashSet<>();

    /**
     * onActivityResult uses these to tell a returned file selection from a returned contact
     * selection.
     */
    public static final int requestCodeFile = 124;
    public static final int requestCodeContact = 126;

    /**
     * Built once in initOptionsPicker and shared by the start and end fields; startOrEndState
     * decides which one a confirm fills.
     */
    private OptionsPickerView optionsPickerView;
    /**
     * 日期列表
     */
    private List<String> daysList;
    /**
     * 时间列表（每天一组）
     */
    private List<ArrayList<String>> clockList;
    /**
     * 是否选择的是开始时间
     */
    private boolean startOrEndState;

    /**
     * 记录选择的时间
     */
    private String optionCalenderStr = null;

    /**
     * Filled from day 0, slot 0 on the first confirm made before any scroll, then reused for both
     * start and end.
     */
    String calenderStr = null;// 初始选择时间字符串
    /**
     * 开始时间，结束时间，毫秒为单位
     */
    private long startCalender;
    /**
     * Both are set as a side effect of getPickCalenderString and overwritten on submit from the
     * field text; 0 means no time, which judgeStartAndEndCalendar rejects.
     */
    private long endCalendar;
    //是否需要更新界面
    private boolean isUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_start_meeting);
        binding.setLifecycleOwner(this);

        // Must run before initData, which reads type and conferenceInfo; a missing type extra
        // leaves 0, so initData closes the screen.
        ARouter.getInstance().inject(this);

        viewmodel = new ViewModelProvider(this).get(AppointViewmodel.class);
        // Lets the appoint and edit result callbacks near the end of the class reach this
        // activity.
        viewmodel.setConferenceListener(this);
        initView();
        initData();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initPickerData();
            }
        });
        // run() executes initPickerData on the current thread without starting a new one, so
        // daysList and clockList are filled before initOptionsPicker hands them to setPicker.
        thread.run();
        // 初始化选项选择器
        initOptionsPicker();

    }

    private void initView() {
        binding.editText5.setOnClickListener(this);
        binding.editText6.setOnClickListener(this);
        binding.button2.setOnClickListener(this);
    }

    private void initData() {
        // Every field of the passed conference goes into the view model so the bound form shows it
        // and updateConference can send it back.
        if (type == 2) {
            if (conferenceInfo == null) {
                finish();
                return;
            }
            binding.titleview.setTitleName("编辑会议");
            viewmodel.getCf_name().setValue(conferenceInfo.getCf_name());
            viewmodel.getCf_start_time().setValue(conferenceInfo.getCf_start_time());
            viewmodel.getCf_end_time().setValue(conferenceInfo.getCf_end_time());
            viewmodel.getCf_need_password().setValue(conferenceInfo.isCf_need_password());
            viewmodel.getCf_password().setValue(conferenceInfo.getCf_password());
            viewmodel.getCf_nop().setValue(conferenceInfo.getCf_nop());
            viewmodel.getCf_plan_participant_count().setValue(conferenceInfo.getCf_plan_participant_count());
            viewmodel.getCf_file_count().setValue(conferenceInfo.getCf_file_count());
            viewmodel.getCf_auto_mutex().setValue(conferenceInfo.isCf_auto_mutex());
            viewmodel.getCf_sponsor_id().setValue(conferenceInfo.getCf_sponsor_id());
            viewmodel.getCf_host_name().setValue(conferenceInfo.getCf_host_name());
            viewmodel.getCf_code().setValue(conferenceInfo.getCf_code());
            viewmodel.getCf_id().setValue(conferenceInfo.getCf_id());
            viewmodel.getCf_allow_unmutex().setValue(conferenceInfo.isCf_allow_unmutex());
            viewmodel.getCf_lock().setValue(conferenceInfo.isCf_lock());
            // Participants are fetched only when some are planned, and that fetch chains the file
            // fetch, so with zero planned participants files load only when the file row is
            // tapped.
            if (conferenceInfo.getCf_plan_participant_count() > 0) {
                binding.editText8.setText(String.format("共%d人", conferenceInfo.getCf_plan_participant_count()));
                //加载会议与会人
                getConferenceContacts();
            }
            if (conferenceInfo.getCf_file_count() > 0) {
                binding.editText9.setText(String.format("共%d个文档", conferenceInfo.getCf_file_count()));
            }
        } else if (type == 1) {
            // New bookings start with the current user as a participant, which is why
            // onActivityResult treats a size of 1 as empty for type 1.
            TContact contact = new TContact();
            contact.setUser_name("我自己");
            contact.setUser_id(UserAppParams.getUserInfo().getUserId());
            confContacts.add(contact);
        } else {
            finish();
        }
        // Bound after the view model is filled; for an unknown type this still runs after finish()
        // has been called.
        binding.setAppoint(viewmodel);

    }

    public void onClickEvent(View v) {
        int id = v.getId();
        // Rapid repeat taps are dropped before any navigation or fetch starts.
        if (ClickThrottle.isFastClick()) return;
        if (id == R.id.addMemberLayout || id == R.id.editText8 || id == R.id.textView9) {
            // In edit mode the member screen opens only after the server list has loaded once;
            // until then a tap only starts the fetch, and the user must tap again after it
            // succeeds.
            if (type == 2) {
                if (isGetContacts){//是否会议后台与会人员List
                    ARouter.getInstance().build("/homemodule/ui/AddMemberActivity")
                            .withInt("type", type)
                            .withSerializable("selectedContacts", confContacts)
                            .navigation(AppointMeetingAct.this, requestCodeContact);
                }else {//自己加载
                    getConferenceContacts();
                }
            } else
                ARouter.getInstance().build("/homemodule/ui/AddMemberActivity")
                        .withInt("type", type)
                        .withSerializable("selectedContacts", confContacts)
                        .navigation(AppointMeetingAct.this, requestCodeContact);
        } else if (id == R.id.addUserFile || id == R.id.editText9 || id == R.id.textView10) {
            if (type == 1) {
                ARouter.getInstance().build("/homemodule/ui/AddConfFileActivity")
                        .withInt("type", type)
                        .withSerializable("selectFiles", selectFiles)
                        .navigation(AppointMeetingAct.this, requestCodeFile);
            } else {
                // Same gate for files: the file screen opens only after one successful file fetch.
                if (isGetFiles) {
                    ARouter.getInstance().build("/homemodule/ui/AddConfFileActivity")
                            .withInt("type", type)
                            .withSerializable("selectFiles", selectFiles)
                            .navigation(AppointMeetingAct.this, requestCodeFile);
                } else {
                    // Fetched from here, uploader names can only be matched against the contacts
                    // confContacts holds at this moment.
                    getConferenceFiles();
                }

            }
        }

    }

    /**
     * 初始化选项选择器
     */
    private void initOptionsPicker() {// 条件选择器初始化
        optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Fires on every wheel scroll, so optionCalenderStr holds the last
                        // position reached, and startCalender or endCalendar is updated on the
                        // way.
                        optionCalenderStr = getPickCalenderString(options1, options2);
                    }
                })
                .setLayoutRes(R.layout.item_dialog_datepicker2, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView confirm = v.findViewById(R.id.textView168);
                        final TextView cancel = v.findViewById(R.id.textView165);
                        TextView title = v.findViewById(R.id.textView166);
                        title.setText("选择时间");
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Until the wheels have been scrolled once, optionCalenderStr is
                                // null and the cached value for day 0, slot 0 is used.
                                if (startOrEndState) {
                                    //说明是开始时间 没选择时间 则去默认时间
                                    if (optionCalenderStr == null) {
                                        if (calenderStr == null)
                                            calenderStr = getPickCalenderString(0, 0);
                                        viewmodel.setCf_start_time(calenderStr);
                                    } else {
                                        viewmodel.setCf_start_time(optionCalenderStr);
                                    }
                                } else {
                                    if (optionCalenderStr == null) {
                                        if (calenderStr == null)
                                            calenderStr = getPickCalenderString(0, 0);
                                        viewmodel.setCf_end_time(calenderStr);
                                    } else {
                                        viewmodel.setCf_end_time(optionCalenderStr);
                                    }
                                }
                                optionsPickerView.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView.dismiss();
                            }
                        });
                    }
                })
                .setItemVisibleCount(5)
                .setOutSideCancelable(true)
                .setCyclic(false, false, false)
                .setDividerColor(Color.parseColor("#FFEBEDF3"))
                .setTextColorCenter(Color.parseColor("#FF273553"))
                .setLineSpacingMultiplier(2.8f)
                .setBgColor(Color.parseColor("#ffffffff"))
                .setContentTextSize(16)
                .build();

        // clockList entry i holds the slots for daysList entry i, so both lists need the same
        // length, 31 here.
        optionsPickerView.setPicker(daysList, clockList);//二级选择器


    }

    /**
     * 初始化二级选择器数据
     */
    private void initPickerData() {
        // Rebuilt from the current clock; the 31 day labels run from today onward.
        daysList = new ArrayList<>();

        //获取当前时间的日历
        Calendar calendar = Calendar.getInstance();
        //日期格式声明
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 EEEE");
		/* 为daysList动态添加数据 */

        for (int i = 0; i < 31; i++) {
            //为集合添加格式化后的当前日期,如：02月15日 星期一
            daysList.add(simpleDateFormat.format(calendar.getTime()));
            //天数加一，并覆盖为当前天数
            calendar.add(Calendar.DATE, 1);
        }
		/* 为clockList动态添加数据 */
        clockList = new ArrayList<>();

        // Separate calendar that is advanced in 15-minute steps while today's slots are generated.
        Calendar slotCalendar = Calendar.getInstance();
        for (int i = 0; i < 31; i++) {
            //临时变量，声明一个列表
            List<String> tpList = new ArrayList<>();
            // Day 0 starts at the current time, rounded up to the next quarter hour, and steps by
            // 15 minutes up to the "23 : 45" or "24 : 00" slot.
            if (i == 0) {
                // 96 quarter hours bound the loop, but a break at hour 23 ends it first. Example
                // at 14:07: 7 < 15 gives "14 : 15", 14:22 gives "14 : 30", 14:37 gives "14 : 45",
                // 14:52 gives "15 : 00".
                for (int j = 0; j < 96; j++) {
                    int hour = slotCalendar.get(Calendar.HOUR_OF_DAY);
                    slotCalendar.get(Calendar.ERA);
                    int minutes = slotCalendar.get(Calendar.MINUTE) % 60;
                    if (minutes < 15) {
                        tpList.add(String.format("%02d", hour) + " : 15");
                    } else if (minutes < 30) {
                        tpList.add(String.format("%02d", hour) + " : 30");
                    } else if (minutes < 45) {
                        tpList.add(String.format("%02d", hour) + " : 45");
                        // A current time between 23:30 and 23:44 makes "23 : 45" the last slot of
                        // today.
                        if (hour == 23) {
                            break;
                        }
                    } else {
                        tpList.add(String.format("%02d", hour + 1) + " : 00");
                        // "24 : 00" (read leniently as the next day's 00:00) ends today's list;
                        // the slots after it belong to the next day.
                        if (hour == 23) {
                            break;
                        }
                    }
                    slotCalendar.add(Calendar.MINUTE, 15);
                }
            } else {
                // Later days offer all 96 slots, from "00 : 00" to "23 : 45".
                for (int j = 0; j < 24; j++) {
                    for (int k = 0; k < 4; k++) {
                        tpList.add(String.format("%02d", j) + " : " + String.format("%02d", (k * 15)));
                    }
                }
            }
            //获取到的列表添加到clockList
            clockList.add((ArrayList<String>) tpList);
        }
		/* end for */

    }

    /**
     * 获取选项时间的字符串形式
     *
     * @param dayIndex  日期选项的索引
     * @param slotIndex 时间选项的索引
     */
    private String getPickCalenderString(int dayIndex, int slotIndex) {
        // Returned unchanged if any step throws, e.g. an index outside the lists; startCalender
        // and endCalendar are then left as they were.
        String result = "";
        try {
            String day = daysList.get(dayIndex);
            // Relies on fixed label layouts: "02月15日 星期一" gives month "02" from chars 0–1 and day
            // "15" from chars 3–4; "09 : 15" gives hour "09" from chars 0–1 and minute "15" from
            // chars 5–6.
            String month = day.substring(0, 2);
            String dayDs = day.substring(3, 5);
            String clock = clockList.get(dayIndex).get(slotIndex);
            String hour = clock.substring(0, 2);
            String min = clock.substring(5, 7);

            // pickedCalendar is declared further down, but it is initialised when the object is
            // constructed, so it already exists here.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            //这个位置判断一下跨年，开始时间和结束时间都需要判断
            // The year is incremented when the chosen day's month is lower than the first
            // entry's month, e.g. "01月" when the list starts in "12月".
            if (Integer.parseInt(month) < Integer.parseInt(daysList.get(0).substring(0, 2))) {
                // The list spans only 31 days from today, so it can cross at most one year
                // boundary.
                year++;
            }

            //Calendar的月份从0月开始计算，如0-11表示1,2...12月，所以month-1
            pickedCalendar.set(year, Integer.parseInt(month) - 1, Integer.parseInt(dayDs), Integer.parseInt(hour), Integer.parseInt(min));
            // A day-0 slot of "24 : 00" sets hour 24, which the lenient Calendar rolls to 00:00 of
            // the next day, so the formatted date moves forward one day.
            if (startOrEndState) {
                startCalender = pickedCalendar.getTimeInMillis();
            } else {
                endCalendar = pickedCalendar.getTimeInMillis();
            }
            // Uses the same "yyyy-MM-dd HH:mm" pattern that transStringDateToLong parses on
            // submit.
            result = dateFor.format(pickedCalendar.getTime());

        } catch (Exception e) {

        }


        return result;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // Both time fields open the same picker; startOrEndState records which field the next
        // confirm fills.
        if (id == R.id.editText5) {
            startOrEndState = true;
            if (optionsPickerView != null) {
                optionsPickerView.show();
            }
        } else if (id == R.id.editText6) {
            startOrEndState = false;
            if (optionsPickerView != null) {
                optionsPickerView.show();
            }
        } else if (id == R.id.button2) {
            // Times are re-read from the field text, not the millis stored while picking; text
            // that does not parse gives 0.
            if (binding.editText5.getText().toString().isEmpty()) {
                ToastUtils.showToast(getApplicationContext(), "请选择开始时间");
                return;
            }
            startCalender = transStringDateToLong(binding.editText5.getText().toString());
            if (binding.editText6.getText().toString().isEmpty()) {
                ToastUtils.showToast(getApplicationContext(), "请选择结束时间");
                return;
            }
            endCalendar = transStringDateToLong(binding.editText6.getText().toString());

            // When a password is required, a null password or one whose length is not exactly 6
            // stops the submit.
            if (viewmodel.getCf_need_password().getValue()) {
                String pwd = viewmodel.getCf_password().getValue();
                if (pwd == null || pwd.length() != 6) {
                    ToastUtils.showToast(getApplicationContext(), "请输入6位数字密码");
                    return;
                }
            }


            // Only types 1 and 2 get here, since initData closes the screen for any other type.
            if (judgeStartAndEndCalendar()) {
                if (type == 2) {
                    saveEditConference();
                } else
                    appointMeeting();
            }
        }
    }

    @Override
    public void finish() {
        // Edit mode always returns RESULT_OK with isUpdate, which is false unless editConfSuccess
        // set it first; the early close for a missing conferenceInfo also passes through here.
        if (type == 2) {
            Intent intent = new Intent();
            intent.putExtra("isUpdate", isUpdate);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    private void appointMeeting() {
        viewmodel.appointMeeting(confContacts, selectFiles);

    }

    private void saveEditConference() {
        viewmodel.updateConference(confContacts, selectFiles);
    }

    private boolean judgeStartAndEndCalendar() {
        // If either value is 0 (unset or unparsable), this fails without a toast.
        if (startCalender != 0 && endCalendar != 0) {
            Long t = endCalendar - startCalender;
            if (t > 0) {
                // Hours are rounded up before the cap: exactly 24 h (86,400,000 ms) gives 24 and
                // passes; 24 h 1 min (86,460,000 ms) gives 24.02, rounded to 25, and is rejected.
                if (Math.ceil(t / 1000d / 60d / 60d) <= 24) {//向上取整
                    return true;
                } else {
                    ToastUtils.showToast(getApplicationContext(), "会议时长最多24小时");
                }


            } else {
                // Reached when the end equals or precedes the start.
                ToastUtils.showToast(getApplicationContext(), "请确认结束时间");
            }


        }
        return false;
    }

    /**
     * textView5 is the only view passed as the exclusion list to
     * KeyboardUtils.hideKeyboardOnTouch.
     */
    private List<View> getExcludeTouchHideInputViews() {
        List<View> views = new ArrayList<View>();
        views.add(binding.textView5);
        return views;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the keyboard helper first and is then dispatched normally; the
        // helper does not change the return value.
        KeyboardUtils.hideKeyboardOnTouch(this, ev, getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }

    //会议时间格式
    SimpleDateFormat dateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Reused for every pick; set() overwrites year through minute but keeps the seconds and
     * milliseconds from creation, so the millis stored while picking carry them.
     */
    private Calendar pickedCalendar = Calendar.getInstance();

    /**
     * Gives 0 when the text does not match "yyyy-MM-dd HH:mm", such as an empty value, and
     * judgeStartAndEndCalendar then refuses the submit.
     */
    private long transStringDateToLong(String startDate) {
        long time = 0;
        SimpleDateFormat dateFor1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            time = dateFor1.parse(startDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, returned when the add screen closes without setting a result, keeps the
        // current selections.
        if (data == null) return;
        if (requestCode == requestCodeContact) {
            //获取返回的通讯录成员队列
            LinkedHashSet<TContact> contacts = (LinkedHashSet<TContact>) data.getSerializableExtra("selectedContacts");
            if (contacts != null) {
                // The returned set replaces the current one rather than being merged into it.
                confContacts = contacts;
                // For type 1 a size of 1 shows the prompt instead of a count, since it means only
                // the self entry remains.
                if (confContacts.size() > (type == 2 ? 0 : 1)) {
                    binding.editText8.setText(String.format("共%d人", confContacts.size()));
                } else {
                    binding.editText8.setText("点击添加");
                }

            }


        } else if (requestCode == requestCodeFile) {
            LinkedHashSet<TFileInfo> files = (LinkedHashSet<TFileInfo>) data.getSerializableExtra("selectFiles");
            if (files != null) {
                // Replaced the same way; an empty set brings back the "点击添加" prompt.
                selectFiles = files;
                if (selectFiles.size() > 0) {
                    binding.editText9.setText(String.format("共%d个", selectFiles.size()));
                } else {
                    binding.editText9.setText("点击添加");

                }
            }
        }

    }

    /**
     * Set only after a fetch returns code 200, and never reset; they gate opening the add screens
     * in edit mode.
     */
    private boolean isGetContacts;
    private boolean isGetFiles;

    //获取与会人
    private void getConferenceContacts() {//cf/participant/plan/list/{cf_id}
        // Only called in edit mode, where initData has already made sure conferenceInfo is not
        // null.
        String url = "cf/participant/plan/list/" + conferenceInfo.getCf_id();
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // handlers can change fields and show toasts directly.
        RetrofitManager.getmInstance().getContacts(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleContacts((ResponseResult<List<TContact>>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(AppointMeetingAct.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleContacts(ResponseResult<List<TContact>> response) {
                        // Server contacts join whatever the set already holds; a non-200 code
                        // shows the server message and leaves isGetContacts false.
                        if (response.getCode() == 200) {
                            isGetContacts = true;
                            if (response.getData() != null) {
                                confContacts.addAll(response.getData());
                            }
                        } else {
                            ToastUtils.showToast(AppointMeetingAct.this, response.getMessage());
                        }
                        //之后加载文件
                        if (conferenceInfo.getCf_file_count() > 0) {
                            // Files are requested after every contact response, even a non-200
                            // one, so uploader names can be matched; a network error ends the
                            // chain without loading files.
                            getConferenceFiles();
                        }
                    }

                });
    }

    //获取会议分发文件
    private void getConferenceFiles() {//cf/file/list/{cf_id}
        String url = "cf/file/list/" + conferenceInfo.getCf_id();
        RetrofitManager.getmInstance().getUserFiles(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleFiles((ResponseResult<List<TFileInfo>>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    // A failed file load shows a toast, and isGetFiles stays false.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(AppointMeetingAct.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleFiles(ResponseResult<List<TFileInfo>> response) {
                        if (response.getCode() == 200) {
                            isGetFiles = true;
                            if (response.getData() != null) {
                                for (TFileInfo fileInfo : response.getData()) {
                                    // Each file's user_name comes from the contact whose user id
                                    // matches its user_id; with several matches the last one wins,
                                    // and a file with no match keeps its own name.
                                    if (confContacts != null && !confContacts.isEmpty()) {
                                        for (TContact contact : confContacts) {
                                            if (fileInfo.user_id == contact.getUser_id()) {
                                                fileInfo.user_name = contact.getContactName();
                                            }
                                        }
                                    }
                                    // Every returned file is added, matched or not.
                                    selectFiles.add(fileInfo);
                                }
                            }
                        } else {
                            ToastUtils.showToast(AppointMeetingAct.this, response.getMessage());
                        }

                    }

                });
    }


    @Override
    public void appointConfStart() {

    }

    @Override
    public void appointConfComplete() {

    }

    /**
     * Only new bookings reach this, so the finish() that follows sets no result.
     */
    @Override
    public void appointConfSuccess() {
        ToastUtils.showToast(this, "预约成功");
        finish();
    }

    /**
     * Failures and errors only show the message; the form stays open with its values for another
     * try.
     */
    @Override
    public void appointConfFail(String msg) {

        ToastUtils.showToast(this, msg);

    }

    @Override
    public void appointConfError(String msg) {
        ToastUtils.showToast(this, msg);

    }

    @Override
    public void editConfStart() {

    }

    @Override
    public void editConfComplete() {

    }

    @Override
    public void editConfSuccess() {

        ToastUtils.showToast(this, "修改成功");
        // Set before finish() so the edit result carries isUpdate as true.
        isUpdate = true;
        finish();
    }

    @Override
    public void editConfFail(String msg) {

        ToastUtils.showToast(this, msg);
    }

    @Override
    public void editConfError(String msg) {

        ToastUtils.showToast(this, msg);
    }
}
