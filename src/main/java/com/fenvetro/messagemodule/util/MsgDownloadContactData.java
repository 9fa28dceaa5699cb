/*
 * Refreshes the local contact, group and group member tables from the server and fetches head
 * portraits. The calls form a chain: downloadContacts stores the contact list, and
 * insertToDatabaseTContact then calls downloadGroup. Its result starts one member request and one
 * group portrait download per group. A request that fails, or returns a code other than 200, ends
 * its branch with nothing stored and no later step. Portrait downloads go through
 * ImageDownLoadExecutor's queue; on success they record the file path and size under the image id
 * and update the owning row.
 */
package com.fenvetro.messagemodule.util;

import android.text.TextUtils;

import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.op.CrossRefGroupContactManager;
import com.fenvetro.databasemodule.room.op.TContactManager;
import com.fenvetro.databasemodule.room.op.TGroupContactManager;
import com.fenvetro.databasemodule.room.op.TGroupManager;
import com.fenvetro.databasemodule.room.op.TMessageListManager;
import com.fenvetro.databasemodule.room.op.TUserHeadPortraitManager;
import com.fenvetro.httpmodule.custom.ConstanceUrl;
import com.fenvetro.httpmodule.glide.DownLoadImageService;
import com.fenvetro.httpmodule.glide.ImageDownLoadCallBack;
import com.fenvetro.httpmodule.glide.ImageDownLoadExecutor;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.ui.ApplicationMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新 联系人、群聊天、联系人头像
 */
public class MsgDownloadContactData {

    /**
     * Created on the first getInstance call and then reused; the class holds no other state.
     */
    private static MsgDownloadContactData instance;

    private MsgDownloadContactData(){}

    public static MsgDownloadContactData getInstance(){

        if (instance==null){
            instance = new MsgDownloadContactData();
        }
        return instance;
    }

    /**
     * 更新  用户联系人列表
     */
    public void downloadContacts(){
        String path = "contact/list";
        // The request and its handling both run on io threads, so the database writes in
        // insertToDatabaseTContact happen off the main thread.
        RetrofitManager.getmInstance().getContacts(path)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<List<TContact>>>() {
                    @Override
                    public void onNext(ResponseResult<List<TContact>> result) {
                        if (result.getCode()==200){
                            insertToDatabaseTContact(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void insertToDatabaseTContact(List<TContact> contacts){

        // With a 200 reply and null data, the contact table is left untouched, yet downloadGroup
        // below still runs.
        if (contacts!=null){

            // The table is cleared and then refilled, so contacts missing from the reply are
            // removed rather than kept.
            TContactManager.clear();
            TContactManager.insert(contacts);

            for (TContact contact : contacts) {

                // A contact's portrait is fetched only when no stored path exists for its image
                // id, whereas group and member portraits are fetched on every refresh.
                String path = TUserHeadPortraitManager.queryImgPath(contact.getUser_img());
                if (TextUtils.isEmpty(path)){
                    downLoadHeadPortrait(contact);
                }
                TMessageListManager.updateContactDate(contact);
            }
        }

        // downloadContacts reaches this method only with a 200 reply, so on that path a failed
        // contact request also skips the group refresh.
        downloadGroup();
    }

    /**
     * 下载组群
     */
    public void downloadGroup(){
        String path = "group/list";
        // Runs on io threads like the contact request, so insertGroupListToDatabase does its
        // writes off the main thread.
        RetrofitManager.getmInstance().getContactGroups(path)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<List<TGroup>>>() {
                    @Override
                    public void onNext(ResponseResult<List<TGroup>> result) {

                        if (result.getCode()==200&&result.getData()!=null){
                            insertGroupListToDatabase(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    private void insertGroupListToDatabase(List<TGroup> groups){

        // Same clear-then-insert order as for contacts, so groups missing from the reply are
        // removed.
        TGroupManager.clear();
        TGroupManager.insert(groups);

        // Each group starts its own member request and portrait download; these run independently
        // and may finish in any order.
        for (TGroup group : groups) {
            downloadGroupContact(group.getGroup_id());
            downLoadGroupHeadPortrait(group);
            TMessageListManager.updateContactDate(group);
        }

    }

    /**
     * 下载组群成员
     * @param groupId
     */
    private void downloadGroupContact(long groupId){

        // The group id is the last path segment, so group 1024 gives "group/members/list/1024".
        String path = "group/members/list"+"/"+groupId;
        // Unlike the contact and group requests, results here are delivered on the main thread, so
        // updateGroupContactsInDatabase and its conversions run there.
        RetrofitManager.getmInstance().getContacts(path)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<List<TContact>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult<List<TContact>> responseResult) {

                        if (responseResult.getCode()==200 && responseResult.getData() != null){
                            updateGroupContactsInDatabase(groupId,responseResult.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void updateGroupContactsInDatabase(long groupId ,List<TContact>contacts){

        // Converting also updates each member's message list entry and queues a portrait download
        // per member before CrossRefGroupContactManager stores the list for groupId.
        List<TGroupContact> tGroupContacts = convertContactToGroupContact(contacts);

        CrossRefGroupContactManager.updateGroupContacts(groupId,tGroupContacts);

    }

    /**
     * 转换群成员数据类   ArrayList<TGroupContact>
     * @param contacts
     * @return
     */
    private ArrayList<TGroupContact> convertContactToGroupContact(List<TContact>contacts){

        // A null list gives null; the only caller here passes data that onNext has already checked
        // for null.
        if (contacts!=null){
            ArrayList<TGroupContact> groupContacts = new ArrayList<>();
            for (TContact contact : contacts) {
                TMessageListManager.updateContactDate(contact);
                groupContacts.add(convertContactToGroupContact(contact));
            }

            return groupContacts;
        }

        return null;
    }

    /**
     * Copies only the id, image id and name; the portrait path is filled in later by the download
     * callback.
     */
    private TGroupContact convertContactToGroupContact(TContact contact){

        if (contact!=null){
            TGroupContact groupContact = new TGroupContact();
            groupContact.setUser_id(contact.getUser_id());
            groupContact.setUser_img(contact.getUser_img());
            groupContact.setUser_name(contact.getUser_name());
            downLoadGroupContactHeadPortrait(groupContact);
            return groupContact;
        }

        return null;
    }


    /*************************************************************/
    /************************获取图片头像*************************/
    /*************************************************************/

    private void downLoadHeadPortrait(TContact tContact){
        long imageId = tContact.getUser_img();
        // Builds Download/1/<image id>/0, so image id 42 gives a URL ending in "/1/42/0".
        String url = ConstanceUrl.Download+"/"+"1"+"/"+ tContact.getUser_img()+"/"+"0";
        String savePath =  FileManage.getInstance().getHeadPortraitPath(ApplicationMessage.getApplication());
        // imageId and tContact are captured here and used when the download finishes, after this
        // method has returned.
        DownLoadImageService imageService = new DownLoadImageService(savePath, url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {
                TUserHeadPortraitManager.update(imageId,file.getAbsolutePath(),file.length());
                tContact.setHeadPortraitPath(file.getAbsolutePath());
                TContactManager.update(tContact);
            }

            @Override
            public void onDownLoadFail(String message) {
            }
        });
        ImageDownLoadExecutor.getInstance().runOnQueue(imageService);
    }

    /*************************************************************/
    /**********************获取组群图片头像***********************/
    /*************************************************************/

    private void downLoadGroupHeadPortrait(TGroup group){
        long imageId = group.getGroup_img();
        // Same scheme as contact portraits but with the segment "6", so group image 42 gives a URL
        // ending in "/6/42/0".
        String url = ConstanceUrl.Download+"/"+"6"+"/"+ imageId +"/"+"0";
        String savePath =  FileManage.getInstance().getHeadPortraitPath(ApplicationMessage.getApplication());
        DownLoadImageService imageService = new DownLoadImageService(savePath, url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {
                TUserHeadPortraitManager.update(imageId,file.getAbsolutePath(),file.length());
                group.group_img_path = file.getAbsolutePath();
                // The group is inserted again, now carrying its portrait path.
                TGroupManager.insert(group);
            }

            @Override
            public void onDownLoadFail(String message) {
            }
        });
        ImageDownLoadExecutor.getInstance().runOnQueue(imageService);
    }

    /*************************************************************/
    /**********************获取群成员图片头像*********************/
    /*************************************************************/

    private void downLoadGroupContactHeadPortrait(TGroupContact groupContact){
        long imageId = groupContact.getUser_img();
        String url = ConstanceUrl.Download+"/"+"1"+"/"+ imageId +"/"+"0";
        String savePath =  FileManage.getInstance().getHeadPortraitPath(ApplicationMessage.getApplication());
        DownLoadImageService imageService = new DownLoadImageService(savePath, url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(File file) {
                TUserHeadPortraitManager.update(imageId,file.getAbsolutePath(),file.length());
                groupContact.user_headPortrait = file.getAbsolutePath();
                // On success the member is written through TGroupContactManager with its portrait
                // path set.
                TGroupContactManager.insert(groupContact);
            }

            @Override
            public void onDownLoadFail(String message) {
            }
        });
        ImageDownLoadExecutor.getInstance().runOnQueue(imageService);
    }
}
