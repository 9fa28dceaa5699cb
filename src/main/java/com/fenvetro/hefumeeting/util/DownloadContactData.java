/*
 * Mirrors the server's contacts and groups into the local Room tables and queues head-portrait
 * downloads for them. downloadContacts fetches the contact list, and a 200 response goes to
 * insertToDatabaseTContact. That method rewrites the contact table, queues missing portraits,
 * refreshes message-list entries and then calls downloadGroup. downloadGroup rewrites the group
 * table in the same way, and each group then starts its own member-list request, a portrait
 * download and a message-list update. These requests and downloads run independently, so member
 * rows and portrait paths arrive in no fixed order after the tables have been rewritten.
 */
package com.fenvetro.hefumeeting.util;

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
import com.fenvetro.hefumeeting.MainApplication;
import com.fenvetro.httpmodule.custom.ConstanceUrl;
import com.fenvetro.httpmodule.glide.DownLoadImageService;
import com.fenvetro.httpmodule.glide.ImageDownLoadCallBack;
import com.fenvetro.httpmodule.glide.ImageDownLoadExecutor;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadContactData {

    private static DownloadContactData instance = null;

    private DownloadContactData() {}

    /**
     * Creates the instance on the first call and returns that same object afterwards; the class
     * holds no other fields, so every caller shares one stateless helper.
     */
    public static DownloadContactData getInstance() {
        if (instance == null) {
            instance = new DownloadContactData();
        }
        return instance;
    }

    /**
     * Starts the sync chain. Subscription, unsubscription and delivery all use the IO scheduler,
     * so the database writes reached from onNext run off the main thread. A non-200 code or an
     * error ends the chain here, so groups are not fetched either.
     */
    public void downloadContacts() {
        String path = "contact/list";
        RetrofitManager.getmInstance().getContacts(path).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<List<TContact>>>() {
                    @Override
                    public void onNext(ResponseResult<List<TContact>> listResponseResult) {
                        // Only a 200 response reaches the database; any other code leaves existing
                        // contact rows as they are.
                        if (listResponseResult.getCode() == 200) {
                            insertToDatabaseTContact(listResponseResult.getData());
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

    /**
     * Clearing before inserting makes the contact table hold exactly this list. A null list leaves
     * the old rows untouched, but the method still goes on to downloadGroup.
     */
    public void insertToDatabaseTContact(List<TContact> contactList){
        if(contactList!=null){
            TContactManager.clear();
            TContactManager.insert(contactList);
            for (TContact contact:contactList){
                // A portrait is queued only when no image path is stored for this contact's image
                // id (TextUtils.isEmpty is true for null or ""); contacts that already have a
                // local file skip the download.
                String imgPath = TUserHeadPortraitManager.queryImgPath(contact.getUser_img());
                if(TextUtils.isEmpty(imgPath)){
                    downLoadHeadPortrait(contact);
                }
                // Runs for every contact, whether or not a portrait download was queued.
                TMessageListManager.updateContactDate(contact);

            }
        }
        //继续下载群数据
        downloadGroup();
    }



    /**
     * Same IO-thread pattern as downloadContacts. Groups are written only for a 200 response with
     * non-null data; otherwise the old group rows stay.
     */
    public void downloadGroup(){
        String path ="group/list";
        RetrofitManager.getmInstance().getContactGroups(path).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new DisposableObserver<ResponseResult<List<TGroup>>>() {
            @Override
            public void onNext(ResponseResult<List<TGroup>> listResponseResult) {
                if(listResponseResult.getCode()==200){
                    List<TGroup> data = listResponseResult.getData();
                    if(data!=null){
                        insertGroupListToDatabase(data);
                    }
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


    /**
     * Clears and then inserts the whole group list. Unlike contacts, every group's portrait is
     * queued without first checking for a stored path.
     */
    private void insertGroupListToDatabase(List<TGroup> groupList){
        TGroupManager.clear();
        TGroupManager.insert(groupList);
        for (TGroup group:groupList){
            downloadGroupContact(group.getGroup_id());
            //下载群头像
            downLoadGroupHeadPortrait(group);
            //根据群聊天更新相关信息到消息列表
            TMessageListManager.updateContactDate(group);
        }

    }

    /**
     * Unlike the other requests, results are delivered on the Android main thread, so
     * updateGroupContactsInDatabase and all of its database and download calls run there. group_id
     * is used both in the request path and in the callback.
     */
    private void downloadGroupContact(long group_id) {
        String path = "group/members/list/"+group_id;
        RetrofitManager.getmInstance().getContacts(path).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<List<TContact>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }
                    @Override
                    public void onNext(ResponseResult<List<TContact>> listResponseResult) {
                        if (listResponseResult.getCode() == 200) {
                            List<TContact> contacts = listResponseResult.getData();
                            if(contacts!=null){
                                updateGroupContactsInDatabase(group_id,contacts);
                            }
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


    /**
     * contacts is non-null here, so the converted list is non-null too; the cross-reference
     * manager receives it together with the owning group id.
     */
    private void updateGroupContactsInDatabase(long group_id,List<TContact> contacts){
        List<TGroupContact> dataList = convertContactToGroupContact(contacts);
        CrossRefGroupContactManager.updateGroupContacts(group_id,dataList);
    }

    /**
     * Returns null for null input. For each member this also updates the message list and, through
     * the single-contact overload, queues a portrait download.
     */
    private ArrayList<TGroupContact> convertContactToGroupContact(List<TContact> contacts){
        ArrayList<TGroupContact> tGroupContacts = null;
        if(contacts!=null){
            tGroupContacts = new ArrayList<>();
            for (TContact contact:contacts){
                TMessageListManager.updateContactDate(contact);
                tGroupContacts.add(convertContactToGroupContact(contact));
            }
        }
        return tGroupContacts;
    }


    /**
     * Copies only id, image id and name into the member row. Every member's portrait is queued
     * with no check for an existing stored path.
     */
    private TGroupContact convertContactToGroupContact(TContact contact){
        TGroupContact tGroupContact = null;
        if(contact!=null){
            tGroupContact = new TGroupContact();
            tGroupContact.setUser_id(contact.getUser_id());
            tGroupContact.setUser_img(contact.getUser_img());
            tGroupContact.setUser_name(contact.getUser_name());
            downLoadGroupContactHeadPortrait(tGroupContact);
        }
        return tGroupContact;
    }

    /**
     * The URL is the Download base, then 1, the image id and 0; for example, image id 42 gives
     * Download + "/1/42/0". On success the portrait table records the file's path and size, and
     * the contact row is updated with the local path. A failure leaves both tables unchanged.
     */
    private void downLoadHeadPortrait(TContact tContact){
        final long imageId = tContact.getUser_img();
        String url = ConstanceUrl.Download + "/"+ 1 + "/"+tContact.getUser_img()+"/0";
        String path = FileManage.getInstance().getHeadPortraitPath(MainApplication.instance);
        DownLoadImageService downLoadImageService = new DownLoadImageService(path, url,
                new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                        TUserHeadPortraitManager.update(imageId,file.getAbsolutePath(),file.length());
                        tContact.setHeadPortraitPath(file.getAbsolutePath());
                        TContactManager.update(tContact);
                    }

                    @Override
                    public void onDownLoadFail(String msg) {
                        //下载失败
                    }
                });
        ImageDownLoadExecutor.getInstance().runOnQueue(downLoadImageService);
    }

    private void downLoadGroupHeadPortrait(final TGroup group){
        final long imageId = group.getGroup_img();
        // Same URL shape as for contacts, but with 6 as the second segment.
        String url = ConstanceUrl.Download + "/"+ 6 + "/"+imageId+"/0";
        String path = FileManage.getInstance().getHeadPortraitPath(MainApplication.instance);
        DownLoadImageService downLoadImageService = new DownLoadImageService(path, url,
                new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                        TUserHeadPortraitManager.update(imageId,file.getAbsolutePath(),file.length());
                        group.group_img_path = file.getAbsolutePath();
                        // On success the group row is written again, this time carrying the local
                        // portrait path.
                        TGroupManager.insert(group);
                    }

                    @Override
                    public void onDownLoadFail(String msg) {
                        //下载失败
                    }
                });
        ImageDownLoadExecutor.getInstance().runOnQueue(downLoadImageService);
    }

    private void downLoadGroupContactHeadPortrait(TGroupContact groupContact){
        final long imageId = groupContact.getUser_img();
        // Uses the same URL form as contact portraits. On success the member row is inserted with
        // user_headPortrait set to the downloaded file.
        String url = ConstanceUrl.Download + "/"+ 1 + "/"+imageId+"/0";
        String path = FileManage.getInstance().getHeadPortraitPath(MainApplication.instance);
        DownLoadImageService downLoadImageService = new DownLoadImageService(path, url,
                new ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                        TUserHeadPortraitManager.update(imageId,file.getAbsolutePath(),file.length());
                        groupContact.user_headPortrait = file.getAbsolutePath();
                        TGroupContactManager.insert(groupContact);
                    }

                    @Override
                    public void onDownLoadFail(String msg) {
                        //下载失败
                    }
                });
        ImageDownLoadExecutor.getInstance().runOnQueue(downLoadImageService);
    }

}
