/*
 * Wraps the asset pack manager so callers can query, download, cancel and remove the packs named
 * install_time_asset_pack, fast_follow_asset_pack and on_demand_asset_packN, and can find their
 * files on disk. initAABContext must run first, because it creates the manager that every other
 * static method uses and registers the one shared state listener. Pack state is turned into JSON
 * by getJsonFromAssetPackState and sent to the activity under the assetpack event, either from a
 * query callback or from the listener as a download moves through its states. Completed queries
 * are also cached per pack name in mapAssetStatus for later polling.
 */
package com.dranoro.plugins;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AABManager {

    private  static String TAG = "AABManager";

    /**
     * Event name for messages that carry a pack's state JSON, sent both by query callbacks and by
     * the state listener.
     */
    public static String str_event_name = "assetpack";
    /**
     * Event name for a failed query; its payload is the exception message rather than JSON.
     */
    public static String str_event_name_assetpack_error = "assetpack_error";

    public static String str_fast_follow_asset_pack = "fast_follow_asset_pack";
    public static String str_install_time_asset_pack = "install_time_asset_pack" ;
    public static String str_on_demand_asset_pack = "on_demand_asset_pack";

    /**
     * Each is on_demand_asset_pack followed by a digit, for example on_demand_asset_pack2.
     * GetOnDemandAssetPackNameByNum builds the same strings, so split number N and these names
     * must stay in step.
     */
    public static String str_on_demand_asset_pack1 = str_on_demand_asset_pack + "1";
    public static String str_on_demand_asset_pack2 = str_on_demand_asset_pack + "2";
    public static String str_on_demand_asset_pack3 = str_on_demand_asset_pack + "3";


    /**
     * Stays null until initAABContext runs, so any method below that uses it before then throws a
     * NullPointerException.
     */
    private static AssetPackManager assetPackManager;
    private static Context mContext = null;
    /**
     * Receives every message sent by this class and hosts the cellular data confirmation dialog,
     * so it must be set before queries or downloads start.
     */
    private static MainActivity mMainActivity = null;
    /**
     * Latched to true the first time the listener asks for the cellular dialog. Nothing in this
     * class resets it, so the dialog is requested at most once while the class stays loaded.
     */
    public static boolean waitForWifiConfirmationShown = false;

    /**
     * Maps a pack name to the JSON from its last completed query. Only queryAssetPackStatusByName
     * writes here; listener updates do not.
     */
    public static Map<String,String> mapAssetStatus = new HashMap<>();


    /**
     * Only stores the references. It does not create the manager, so it cannot replace
     * initAABContext.
     */
    public static void SetContext(Context context, MainActivity mainActivity){
        mContext = context;
        mMainActivity = mainActivity;
    }

    public static void initAABContext(Context context, MainActivity mainActivity){
        LogUtil.d(TAG,"initAABContext()");

        SetContext(context, mainActivity);

        // The manager has to exist before the listener can be registered on it, which is why these
        // two steps run in this order.
        assetPackManager = AssetPackManagerFactory.getInstance(mContext);
        assetPackManager.registerListener(mAssetPackStateUpdateListener);
    }


    /**
     * Returns "" for a pack that has never had a completed query. Because only queries fill the
     * cache, the value can lag behind progress that the listener has already reported.
     */
    public static String GetAssetPackStatus(String asset_pack_name){
        LogUtil.d(TAG,"GetAssetStatus() asset_pack_name:" + asset_pack_name );

        return  mapAssetStatus.get(asset_pack_name) == null ? "" : mapAssetStatus.get(asset_pack_name);
    }


    /**
     * Starts five independent asynchronous queries. Their results arrive in any order, and each
     * one sends its own assetpack or assetpack_error message.
     */
    public static void QueryAllAssetPackStates(){
        LogUtil.d(TAG,"QueryAllAssetPackState()" );

        queryAssetPackStatusByName(str_install_time_asset_pack);
        queryAssetPackStatusByName(str_fast_follow_asset_pack);
        queryAssetPackStatusByName(str_on_demand_asset_pack1);
        queryAssetPackStatusByName(str_on_demand_asset_pack2);
        queryAssetPackStatusByName(str_on_demand_asset_pack3);
    }


    /**
     * Does the same as unregisterListenerAAB. After it runs, state updates stop reaching the
     * activity until registerListenerAAB is called.
     */
    public static void onDestroy() {
        LogUtil.d(TAG,"onDestroy()");
        assetPackManager.unregisterListener(mAssetPackStateUpdateListener);
    }


    public static void registerListenerAAB() {
        LogUtil.d(TAG,"registerListenerAAB()");
        assetPackManager.registerListener(mAssetPackStateUpdateListener);
    }

    public static void unregisterListenerAAB() {
        LogUtil.d(TAG,"unregisterListenerAAB()");
        assetPackManager.unregisterListener(mAssetPackStateUpdateListener);
    }

    public static void clearListenersAAB(){
        LogUtil.d(TAG,"clearListenersAAB()");
        assetPackManager.clearListeners();
    }


    /**
     * Fetches only the three on-demand packs; the install-time and fast-follow packs are not
     * requested here.
     */
    public static void reqestDownLoadAllAssetPacks()
    {
        LogUtil.d(TAG,"reqestDownLoadAllAssetPacks()");

        reqestDownLoadAssetPackByName(str_on_demand_asset_pack1);
        reqestDownLoadAssetPackByName(str_on_demand_asset_pack2);
        reqestDownLoadAssetPackByName(str_on_demand_asset_pack3);

    }

    public static void reqestDownLoadAssetPackByName(String asset_pack_name)
    {
        // The query is asynchronous, so its status message and cache update run independently of
        // the fetch below and may report the state from before or after it starts.
        queryAssetPackStatusByName(asset_pack_name);

        LogUtil.d(TAG,"reqestDownLoadAssetPackByName() asset_pack_name:" + asset_pack_name );

        List<String> assetPacksToDownload = new ArrayList<String>();
        assetPacksToDownload.add(asset_pack_name);

        // The result of the fetch is not observed here. Download progress reaches the activity
        // only through mAssetPackStateUpdateListener, so it must be registered.
        assetPackManager.fetch(assetPacksToDownload);
    }


    /**
     * For example, split_num 1 cancels on_demand_asset_pack1 and returns its state as JSON.
     */
    public static String cancelAABBySplitNum(int split_num)
    {
        String  asset_pack_name = GetOnDemandAssetPackNameByNum(split_num);
        return  cancelAAB(asset_pack_name);
    }


    public static String cancelAAB(final String asset_pack_name)
    {
        LogUtil.d(TAG,"cancelAAB() asset_pack_name:" + asset_pack_name );

        List<String> cancellingAssetPack = new ArrayList<String>();
        cancellingAssetPack.add(asset_pack_name);

        // Cancel answers synchronously, so the JSON returned describes the pack state right after
        // the request. If the result has no entry for this name, getJsonFromAssetPackState
        // receives null and throws.
        AssetPackStates assetPackStates =
                assetPackManager.cancel(cancellingAssetPack);

        AssetPackState assetPackStateAfter =  assetPackStates.packStates().get(asset_pack_name);

        String json =  getJsonFromAssetPackState(assetPackStateAfter);

        LogUtil.d(TAG,"cancelAAB() json:" + json   );

        return json;
    }


    /**
     * Maps the split number to an on-demand pack name and removes that pack.
     */
    public static void removePackBySplitNum(int split_num)
    {
        LogUtil.d(TAG,"removePackBySplitNum() split_num:" + split_num );

        String asset_pack_name =  GetOnDemandAssetPackNameByNum(split_num);

        removePackAAB(asset_pack_name);
    }

    /**
     * The three listeners only log. Removal sends nothing to the activity and does not touch
     * mapAssetStatus, so a cached status stays as the last query left it.
     */
    public static void removePackAAB(final String asset_pack_name)
    {
        LogUtil.d(TAG,"removePackAAB() asset_pack_name:" + asset_pack_name );

        Task<Void> removePackTask = assetPackManager.removePack(asset_pack_name);
        removePackTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LogUtil.d(TAG,"removePackAAB() onComplete() asset_pack_name:" + asset_pack_name );
            }
        });

        removePackTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.d(TAG,"removePackAAB() onFailure() asset_pack_name:" + asset_pack_name );
            }
        });

        removePackTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                LogUtil.d(TAG,"removePack() onSuccess() asset_pack_name:" + asset_pack_name );
            }
        });

    }

    /**
     * Unlike reqestDownLoadAssetPackByName, this does not query first; only the state listener
     * reports what happens next.
     */
    public static void reqestDownLoadAssetPackBySplitNum(int split_num)
    {
        String asset_pack_name =  GetOnDemandAssetPackNameByNum(split_num);

        LogUtil.d(TAG,"reqestDownLoadAssetPackBySplitNum() asset_pack_name:" + asset_pack_name );

        List<String> assetPacksToDownload = new ArrayList<String>();
        assetPacksToDownload.add(asset_pack_name);

        assetPackManager.fetch(assetPacksToDownload);
    }


    /**
     * Asks for the state of one pack. The completion callback builds the JSON, caches it under the
     * pack name and sends it to the activity. The success and failure listeners only log.
     */
    public static void queryAssetPackStatusByName(final String asset_pack_name){

        LogUtil.d(TAG,"queryAssetPackStatusByName() asset_pack_name:" + asset_pack_name );

        Task<AssetPackStates> task = assetPackManager.getPackStates(Collections.singletonList(asset_pack_name));

        task.addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
            @Override
            public void onComplete(Task<AssetPackStates> task) {

                try{
                    // getResult throws when the task failed. A missing entry for this name leaves
                    // assetPackState null, and the next call then throws. Both cases land in the
                    // catch below and become an assetpack_error message.
                    AssetPackStates assetPackStates = task.getResult();
                    AssetPackState assetPackState = assetPackStates.packStates().get(asset_pack_name);

                    long assetPackStateSize = assetPackStates.totalBytes();
                    LogUtil.d(TAG,"queryAssetPackStatusByName() assetPackStateSize:" + assetPackStateSize);

                    // An error code of zero is taken as a successful query; any other value is
                    // only logged, and the state is still cached and sent.
                    if(assetPackState.errorCode() == 0){
                        LogUtil.d(TAG,"queryAssetPackStatusByName() 资源包名称 name: "
                                +  assetPackState.name() +" 查询成功");
                    }else{
                        LogUtil.d(TAG,"queryAssetPackStatusByName() 资源包名称 name: "
                                +  assetPackState.name() +" 查询失败");
                    }

                    if(assetPackState.status() == AssetPackStatus.UNKNOWN){
                        // 状态未知：资源包还没有请求下载
                        LogUtil.d(TAG,"queryAssetPackStatusByName() 资源包名称 name: "
                                +  assetPackState.name() +"  还没有请求下载.");

                    }

                    LogUtil.d(TAG,"queryAssetPackStatusByName() assetPackState.toString():"+assetPackState.toString() );

                    String msg = getJsonFromAssetPackState(assetPackState);

                    // The pack is cached under the name it reports, which matches the requested
                    // name because it was looked up by that name.
                    mapAssetStatus.put(assetPackState.name(), msg);

                    mMainActivity.SendCommonMsgToUnity(str_event_name,msg );

                    LogUtil.d(TAG,"queryAssetPackStatusByName() msg:"+ msg );
                }catch (Exception e){
                    LogUtil.d(TAG,"queryAssetPackStatusByName() e:" + e.getMessage() );

                    // The message can be null when the exception carries none.
                    mMainActivity.SendCommonMsgToUnity(str_event_name_assetpack_error,e.getMessage());
                }

            }
        });

        // Runs alongside the completion callback above. It only logs, so sending and caching
        // happen once, not twice.
        task.addOnSuccessListener(new OnSuccessListener<AssetPackStates>() {
            @Override
            public void onSuccess(AssetPackStates assetPackStates) {
                AssetPackState assetPackState =  assetPackStates.packStates().get(asset_pack_name);
                String json =  getJsonFromAssetPackState(assetPackState);

                LogUtil.d(TAG,"queryAssetPackStatusByName() addOnSuccessListener() json:" + json   );

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.d(TAG,"queryAssetPackStatusByName() addOnFailureListener()" +
                        " asset_pack_name:" + asset_pack_name +
                        ",e.getMessage():" + e.getMessage() );
            }
        });

    }


    /**
     * There is no range check. 3 gives on_demand_asset_pack3, while 0 or 12 give names that match
     * none of the declared packs.
     */
    public static String GetOnDemandAssetPackNameByNum(int split_num){
        return str_on_demand_asset_pack + split_num;
    }

    /**
     * Reverses the naming: fast_follow_asset_pack gives 0 and on_demand_asset_pack3 gives 3. Only
     * suffixes 1 to 9 are tried, so install_time_asset_pack, on_demand_asset_pack12 or null give
     * -1.
     */
    public static int GetOnDemandAssetPackIndexByAssetPackName(String asset_pack_name){
        if(str_fast_follow_asset_pack.equals(asset_pack_name)){
            return 0;
        }

        for(int i = 1; i < 10; i++){
            String asset_name = GetOnDemandAssetPackNameByNum(i);

            if(asset_name.equals(asset_pack_name)){
                return  i;
            }
        }
        return -1;
    }


    public static String getAbsoluteAssetPathBySplitNum(int split_num){
        String asset_pack_name = GetOnDemandAssetPackNameByNum(split_num);

        return getAbsoluteAssetPath(asset_pack_name);
    }


    public static String getFastFollowAbsoluteAssetPath(){
        return  getAbsoluteAssetPath(str_fast_follow_asset_pack);
    }


    /**
     * Returns "" when the manager has no location for the pack, meaning it is unknown or its
     * assets are not available yet. Callers must check for the empty string before building paths.
     */
    public static String getAbsoluteAssetPath(String asset_pack_name){

        LogUtil.d(TAG,"getAbsoluteAssetPath() asset_pack_name:" + asset_pack_name );

        AssetPackLocation assetPackLocation =
                assetPackManager.getPackLocation(asset_pack_name);

        if (assetPackLocation == null){
            LogUtil.d(TAG,"getAbsoluteAssetPath() asset_pack_name:" + asset_pack_name
                    + " asset pack is not ready 未知 Asset Pack 或资产无法使用");
            return "";
        }

        String assetsFolderPath = assetPackLocation.assetsPath();

        LogUtil.d(TAG,"getAbsoluteAssetPath() assetsFolderPath:" + assetsFolderPath );

        return  assetsFolderPath;
    }

    public static  boolean isExistInFastFollowAssetPackByPath(String relativeAssetPath)
    {
        LogUtil.d(TAG,"isExistInFastFollowAssetPackByPath() relativeAssetPath:" + relativeAssetPath );

        return isExistByAssetPackNameAndPath(str_fast_follow_asset_pack,relativeAssetPath);
    }


    public static  boolean isExistInAssetPackBySplitNumAndPath(int split_num, String relativeAssetPath)
    {
        LogUtil.d(TAG,"isExistInAssetPackBySplitNumAndPath() split_num:" + split_num + ",relativeAssetPath:" + relativeAssetPath );

        String asset_pack_name = GetOnDemandAssetPackNameByNum(split_num);

        return isExistByAssetPackNameAndPath(asset_pack_name,relativeAssetPath);
    }

    /**
     * Reports false, without throwing, when the pack has no location yet, so a missing pack and a
     * missing file look the same to callers.
     */
    public static  boolean isExistByAssetPackNameAndPath(String asset_pack_name, String relativeAssetPath)
    {
        LogUtil.d(TAG,"isExistByAssetPackNameAndPath() asset_pack_name:" + asset_pack_name + ",relativeAssetPath:" + relativeAssetPath );

        AssetPackLocation assetPackLocation =
                assetPackManager.getPackLocation(asset_pack_name);

        if (assetPackLocation == null){
            LogUtil.d(TAG,"isExistByAssetPackNameAndPath() asset_pack_name:" + asset_pack_name
                    + " asset pack is not ready 未知 Asset Pack 或资产无法使用");
            return false;
        }

        String assetsFolderPath = assetPackLocation.assetsPath();


        LogUtil.d(TAG,"isExistByAssetPackNameAndPath() assetsFolderPath:" + assetsFolderPath );

        // The two parts are joined with no separator, so relativeAssetPath must start with one.
        // For example, an assets path ending in /assets joined with /img/a.png gives
        // /assets/img/a.png.
        String AbsoluteAssetPath = assetsFolderPath + relativeAssetPath;

        File file = new File(AbsoluteAssetPath);

        return file.exists();
    }

    /**
     * Logs the text of one file from a pack. When the pack has no location or the path is not a
     * regular file, it returns without logging any content.
     */
    public void printContentAbsoluteAssetPath(String asset_pack_name,String relativeAssetPath){

        LogUtil.d(TAG,"getAbsoluteAssetPath() asset_pack_name:" + asset_pack_name + ",relativeAssetPath:" + relativeAssetPath );

        AssetPackLocation assetPackLocation =
                assetPackManager.getPackLocation(asset_pack_name);

        if (assetPackLocation == null){
            LogUtil.d(TAG,"getAbsoluteAssetPath() asset_pack_name:" + asset_pack_name
                    + " asset pack is not ready 未知 Asset Pack 或资产无法使用");
            return  ;
        }

        String assetsFolderPath = assetPackLocation.assetsPath();


        LogUtil.d(TAG,"getAbsoluteAssetPath() assetsFolderPath:" + assetsFolderPath );

        String AbsoluteAssetPath = assetsFolderPath + relativeAssetPath;

        File file = new File(AbsoluteAssetPath);

        if(file.isFile()){
            //读取文件内容并打印
            try (InputStream inputStream = new FileInputStream(file)) {
                // Sizes the buffer from available() and fills it with a single read, then decodes
                // the bytes with the platform default charset.
                int length = inputStream.available();
                byte buffer[] = new byte[length];
                inputStream.read(buffer);
                String res = new String(buffer);

                LogUtil.d("TAG","##########################################################1");
                LogUtil.d("TAG",res);
                LogUtil.d("TAG","--------------------------------------------------------2");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the dialog without observing its answer and without setting
     * waitForWifiConfirmationShown.
     */
    public static void showCellularDataConfirmation(){
        assetPackManager.showCellularDataConfirmation(mMainActivity);
    }

    public static boolean waitForWifiConfirmationShown() {
        return waitForWifiConfirmationShown;
    }

    /**
     * Converts a status code to the label used in the status_name JSON field; a code with no case
     * below gives "".
     */
    public static String GetStatusNameByCode(int code){
        switch (code) {
            case AssetPackStatus.CANCELED:
                return "CANCELED";

            case AssetPackStatus.PENDING:
                return "PENDING";
            case AssetPackStatus.DOWNLOADING:
                return "DOWNLOADING";

            case AssetPackStatus.TRANSFERRING:
                return "TRANSFERRING";

            case AssetPackStatus.COMPLETED:
                return "COMPLETED";

            case AssetPackStatus.FAILED:
                return "FAILED";

            case AssetPackStatus.WAITING_FOR_WIFI:
                return "WAITING_FOR_WIFI";

            case AssetPackStatus.NOT_INSTALLED:
                return "NOT_INSTALLED";

            case AssetPackStatus.UNKNOWN:
                return "UNKNOWN";

            default:
                return "";
        }
    }

    /**
     * Handles every state update from the manager. Most cases forward the state JSON to the
     * activity, while UNKNOWN and any code without a case do nothing.
     */
    public static AssetPackStateUpdateListener mAssetPackStateUpdateListener
            = new AssetPackStateUpdateListener() {
        @Override
        public void onStateUpdate(final AssetPackState assetPackState) {

            LogUtil.d(TAG,"mAssetPackStateUpdateListener onStateUpdate()" +
                    " state:" + assetPackState.status() +
                    ",name:" + assetPackState.name()+
                    ",bytesDownloaded:"+ assetPackState.bytesDownloaded());

            String json;

            switch (assetPackState.status()) {
                case AssetPackStatus.PENDING:
                    json = getJsonFromAssetPackState(assetPackState);

                    LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate() PENDING msg:" + json );

                    mMainActivity.SendCommonMsgToUnity(str_event_name,json);

                    break;
                case AssetPackStatus.DOWNLOADING:
                    json = getJsonFromAssetPackState(assetPackState);

                    mMainActivity.SendCommonMsgToUnity(str_event_name,json);

                    LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate() DOWNLOADING msg:"+ json);

                    break;

                case AssetPackStatus.TRANSFERRING:
                    json = getJsonFromAssetPackState(assetPackState);

                    LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate() TRANSFERRING msg:"+ json );

                    mMainActivity.SendCommonMsgToUnity(str_event_name,json);

                    break;

                case AssetPackStatus.COMPLETED:
                    json = getJsonFromAssetPackState(assetPackState);

                    mMainActivity.SendCommonMsgToUnity(str_event_name,json);

                    LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate() COMPLETED");

                    break;

                case AssetPackStatus.WAITING_FOR_WIFI:
                    // 只弹出一次移动数据下载确认框
                    if(!waitForWifiConfirmationShown){
                        assetPackManager
                                .showCellularDataConfirmation(mMainActivity)
                                .addOnSuccessListener(new OnSuccessListener<Integer>() {
                                    @Override
                                    public void onSuccess(Integer resultCode) {
                                        if (resultCode == RESULT_OK) {
                                            // Confirmation dialog has been accepted.
                                            LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate()  WAITING_FOR_WIFI Confirmation dialog has been accepted.");

                                        } else if (resultCode == RESULT_CANCELED) {
                                            // Confirmation dialog has been denied by the user.

                                            LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate()  WAITING_FOR_WIFI Confirmation dialog has been denied by the user.");
                                        }
                                    }
                                });
                        // The latch is set as soon as the dialog is requested, before the user
                        // answers, so repeated WAITING_FOR_WIFI updates cannot open a second
                        // dialog. The answer itself is only logged.
                        waitForWifiConfirmationShown = true;

                    }

                    break;

                case AssetPackStatus.NOT_INSTALLED:
                    json = getJsonFromAssetPackState(assetPackState);

                    LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate() NOT_INSTALLED msg:"+ json );

                    break;

                case AssetPackStatus.CANCELED:
                    json = getJsonFromAssetPackState(assetPackState);

                    LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate() CANCELED msg:" + json );

                    mMainActivity.SendCommonMsgToUnity(str_event_name,json);

                    break;

                case AssetPackStatus.FAILED:
                    json = getJsonFromAssetPackState(assetPackState);

                    LogUtil.d(TAG,"AssetPackStateUpdateListener:onStateUpdate() FAILED msg:" + json );

                    mMainActivity.SendCommonMsgToUnity(str_event_name,json);

                    break;
            }
        }


    };

    /**
     * Builds the JSON sent to the activity and stored in mapAssetStatus. A JSONException is
     * caught, so fields added before it still appear. A null state throws a NullPointerException
     * back to the caller.
     */
    public static String getJsonFromAssetPackState(AssetPackState assetPackState){

        JSONObject jsonObject  = new JSONObject();

        try {
            jsonObject.put("name",assetPackState.name());
            jsonObject.put("status",assetPackState.status());
            jsonObject.put("status_name",GetStatusNameByCode(assetPackState.status()));

            jsonObject.put("bytesDownloaded",assetPackState.bytesDownloaded());
            jsonObject.put("totalBytesToDownload",assetPackState.totalBytesToDownload());
            jsonObject.put("transferProgressPercentage",assetPackState.transferProgressPercentage());
            // Holds the split number from GetOnDemandAssetPackIndexByAssetPackName: 0 for the
            // fast-follow pack, N for on_demand_asset_packN, and -1 otherwise.
            jsonObject.put("split_index:", AABManager.GetOnDemandAssetPackIndexByAssetPackName(assetPackState.name()));

            long bytesDownloaded          = assetPackState.bytesDownloaded();
            long totalBytesToDownload     = assetPackState.totalBytesToDownload();
            // When the total is zero, the division is skipped and the result is 0.0. For example,
            // 512 of 2048 bytes gives 25.0, and the format below turns that into "25.00".
            double percentage = totalBytesToDownload > 0
                    ? ((bytesDownloaded * 100.0 ) / totalBytesToDownload)
                    : 0.0;
            String percentageStr = String.format("%.2f", percentage);

            jsonObject.put("percentage", percentageStr );


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

}
