/*
 * Runs the meeting document screen: a count header for conference files, a paged "my documents"
 * list fetched over HTTP, and toasts or prompts driven by meeting websocket events delivered
 * through EventBus. getUserFileList requests the page after dialogPageInfo's current one and
 * parses the nested JSON reply. It hands the list to setDataToView, which on the UI thread fills
 * saveFilelist and then advances dialogPageInfo. setConfFilesIntoView merges cfFiles into
 * meetingFiles, advances pageInfo and updates the header count. Network callbacks touch no views
 * directly; every view update is posted with runOnUiThread.
 */
package com.fenvetro.videomoudel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.bean.MeetingFile;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.commonmodule.inter.DialogListener;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.commonmodule.view.AlbumDialog;
import com.fenvetro.httpmodule.model.WsmanagerJson;
import com.fenvetro.httpmodule.utils.CusJavaWebSocket;
import com.fenvetro.httpmodule.utils.CusOkHttpClient;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.databinding.ActivityMeetingFileBinding;
import com.fenvetro.videomoudel.view.MicrophoneDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingFileActivity extends BaseActivity {

    /**
     * Conference files from the latest load; setConfFilesIntoView copies them into meetingFiles
     * only when the set is non-null and non-empty.
     */
    private LinkedHashSet<MeetingFile> cfFiles;
    /**
     * Accumulated conference files. As a LinkedHashSet it keeps insertion order and drops entries
     * equal to ones already held, so the header count is the number of distinct files as judged by
     * MeetingFile's equals and hashCode.
     */
    private Set<MeetingFile> meetingFiles = new LinkedHashSet<>();
    private int confTotal;
    private int confTotalPage;

    private ActivityMeetingFileBinding binding;
    private TextView totalView;
    private RecyclerView recyclerView;
    private AlbumDialog fileDeleteDialog;
    private SwipeRefreshLayout swipeRecyclerView;
    private MicrophoneDialog microDialog;
    /**
     * Paging state for the user's own files, kept apart from pageInfo so the two lists advance
     * independently.
     */
    private PageInfo dialogPageInfo = new PageInfo();
    private PageInfo pageInfo = new PageInfo();
    /**
     * The user's own files across all fetched pages; the button checks it before doing anything.
     */
    private List<MeetingFile> saveFilelist = new ArrayList<>();

    /**
     * total and totalPage are written from the HTTP callback each time a page of user files
     * arrives.
     */
    private int total;
    private int totalPage;
    private static final int PAGE_SIZE = 10;
    /**
     * Read once when the activity object is created; compared with the sponsor id and with ids in
     * websocket messages.
     */
    String userId = String.valueOf(UserAppParams.getUserInfo().getUserId());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_meeting_file);
        initView();
    }


    private void initView(){
        binding.titleview.setTitleName("会议文档");

        binding.button.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A null or empty list shows a toast and returns here.
                if(saveFilelist==null || saveFilelist.size() <=0){
                    Toast.makeText(MeetingFileActivity.this,"'我的文档'是空的！",Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });

        binding.swipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        binding.recycleFile.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = binding.recycleFile;
        //‘会议文档’标题行
        View view = getLayoutInflater().inflate(R.layout.item_file_header,recyclerView,false);
        totalView = view.findViewById(R.id.textView6);
        totalView.setText(String.valueOf(meetingFiles.size()));
    }

    private void showDeletedFileDialog(MeetingFile meetingFile){
        fileDeleteDialog = new AlbumDialog(MeetingFileActivity.this, new DialogListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close the dialog.
                if(v.getId()==R.id.textView15){
                    fileDeleteDialog.cancel();
                }else{
                    fileDeleteDialog.cancel();
                }
            }
        });
        fileDeleteDialog.show();
        // The style and the transparent window background are applied after show().
        fileDeleteDialog.setDeletedFileStyle();
        fileDeleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Priority 350 orders this subscriber ahead of lower-priority subscribers of the same event,
     * and ThreadMode.MAIN runs it on the UI thread so it can show toasts. Message types not listed
     * are ignored.
     */
    @Subscribe(priority = 350, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WsmanagerJson wsmanagerJson) throws JSONException {
        switch (wsmanagerJson.getType()) {
            case 15://会议结束
                ToastUtils.show(getApplicationContext(), "会议已结束");
                break;
            case 13:
                hostEventBus(wsmanagerJson);
                break;
            case 5:
            case 6:
                cameraAndMicroHostSetEventBus(wsmanagerJson.getType(), wsmanagerJson);
                break;
            case 500:
                ToastUtils.show(getApplicationContext(), "异常了！");
                break;
            case 18:
                ToastUtils.show(getApplicationContext(), "主持人已将您移除会议");
                break;
        }
    }

    private void cameraAndMicroHostSetEventBus(int msgType, WsmanagerJson wsmanagerJson) throws JSONException {
        String sponsorId = CusJavaWebSocket.getInstance().getSponsorId();
        // The payload's "msg" entry is itself JSON text, so it is turned into a string and parsed
        // a second time.
        Object jsonMsg = wsmanagerJson.getMsg().get("msg");
        String data = jsonMsg.toString();
        JSONObject jsonData = new JSONObject(data);
        String otherMicro = jsonData.optString("id", "");
        String forbiddenFrom = jsonData.optString("from", "");
        // An id of "-1" targets all members, and the prompt or toast is then skipped when this
        // user is the current sponsor. For a single target nothing is shown when id equals from.
        // In both cases type 5 opens the microphone prompt and type 6 shows a toast.
        if (otherMicro.equals("-1")) {
            if (msgType == 5) {
                if(!sponsorId.equals(userId)) showMicroSetDialog();
            }else{
                if(!sponsorId.equals(userId)) ToastUtils.show(getApplicationContext(),"主持人已将全体成员静音");
            }
        }else{
            if (msgType == 5) {
                if(!otherMicro.equals(forbiddenFrom)) showMicroSetDialog();
            }else{
                if(!otherMicro.equals(forbiddenFrom)) ToastUtils.show(getApplicationContext(),"主持人已将您静音");
            }

        }
    }

    private void hostEventBus(WsmanagerJson wsmanagerJson) throws JSONException {
        Object jsonMsg = wsmanagerJson.getMsg().get("msg");
        String data = jsonMsg.toString();
        JSONObject jsonData = new JSONObject(data);
        // The null default makes a missing id skip the whole method, as an empty id does.
        String hostId = jsonData.optString("id", null);
        int index;
        if (hostId != null && !hostId.isEmpty()) {
            // getMemberIndex returns -1 when the id is not among the current members, and then no
            // toast is shown. A found id equal to userId toasts "you are host"; any other found id
            // toasts that member's name.
            index = CusJavaWebSocket.getInstance().getMemberIndex(hostId);
            if (index > -1) {
                if(hostId.equals(userId)){
                    ToastUtils.show(getApplicationContext(),"您已被设为主持人");
                }else{
                    if (index > -1) {
                        String name = CusJavaWebSocket.getInstance().getMembers().get(index).getName();
                        ToastUtils.show(getApplicationContext(),name+"已被设为主持人");
                    }
                }
            }
        }
    }
    private void showMicroSetDialog() {
    }

    private void deleteConfrFile(int fileId){
        // An id of 0 returns at once.
        if(fileId==0) return;
    }

    /**
     * HTTP callbacks may run off the main thread, so the toast is posted with runOnUiThread.
     */
    private void runOnViewThread(String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MeetingFileActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initLoadMore() {
    }

   private void getUserFileList(){
        // The request asks for the page after the current one: a page value of 0 gives the path
        // /user/file/1/10 with PAGE_SIZE 10.
        int page = dialogPageInfo.getPage()+1;
        String url = "https://meeting-server.example:8080/user/file/"+ page+"/"+PAGE_SIZE;
       CusOkHttpClient.doGet(url, new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               runOnViewThread("获取我的文档失败，请检查网络");
           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {
               // body().string() reads the whole reply into memory at once.
               String res = response.body().string();
               try {
                   JSONObject json = new JSONObject(res);
                   // Only code 200 is handled. Any other code, or a missing code defaulting to 0,
                   // leaves the list unchanged with no message.
                   int code = json.optInt("code",0);
                   if(code==200){
                       // The reply nests twice: the outer "data" holds an object with total,
                       // totalPage and an inner "data" array of files.
                       String data = json.optString("data","");
                       JSONObject jsonData = new JSONObject(data);
                       total = jsonData.optInt("total",0);
                       totalPage = jsonData.optInt("totalPage",0);
                       String list = jsonData.optString("data","");
                       Gson gson = new Gson();
                       // The TypeToken carries the generic element type, so Gson builds
                       // MeetingFile objects rather than maps.
                       List<MeetingFile> fileList = gson.fromJson(list,new TypeToken<ArrayList<MeetingFile>>(){}.getType());
                       setDataToView(fileList);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });

    }


    private void setDataToView(List<MeetingFile> fileList){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the first page the list is replaced, so a reload starts clean; later pages
                // are appended. isFirstPage is checked before nextPage advances the counter that
                // the next request reads.
                if(dialogPageInfo.isFirstPage()){
                    saveFilelist.clear();
                    saveFilelist.addAll(fileList);
                }else{
                    saveFilelist.addAll(fileList);
                }
                dialogPageInfo.nextPage();
            }
        });
    }

    private void getConfFiles() {
    }

    private void setCloseSwipeView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.swipeRefreshlayout.setRefreshing(false);
            }
        });

    }

    private void setConfFilesIntoView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator is stopped first, so it ends even when cfFiles is empty.
                binding.swipeRefreshlayout.setRefreshing(false);
                if(cfFiles !=null && cfFiles.size()>0 )meetingFiles.addAll(cfFiles);
                if(pageInfo.isFirstPage()){
                }else if( pageInfo.getPage()+1 == confTotalPage){
                }else{
                }
                // Advancing pageInfo after the merge makes the next conference-file load use the
                // following page.
                pageInfo.nextPage();
                // Shows the distinct file count: 3 held files plus 2 new ones, one of them a
                // duplicate, gives 4.
                totalView.setText(String.valueOf(meetingFiles.size()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void addUserFileToConference(int fileId){
    }

    private void runOnViewAddFileThread(String message) {
        // Posted to the UI thread because the Toast must be created there; the message is matched
        // against "success" with equals.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MeetingFileActivity.this,message,Toast.LENGTH_SHORT).show();
                if(message.equals("success")){
                }
            }
        });
    }

}
