/*
 * Forwards game-side login, logout, exit, init and pay requests to the singleton PlatformState.
 * After the base class handles entering the game, creating a role or levelling up, it also submits
 * data through PlatformState. onInit stores a server type read from app metadata, and that value
 * later selects the payment path, so onInit must run before TALTEVELPay for it to take effect.
 */
package com.taltevel.helper;

import android.app.Activity;

import com.taltevel.channel.PlatformState;
import com.taltevel.helper.base.BaseInterface;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;

public class PluginInterface extends BaseInterface {

    /**
     * Defaults to "java" until onInit overwrites it with the TALTEVEL_SERVERS metadata value.
     */
    private String servers="java";

    private PluginInterface() {
    }

    public static final PluginInterface getInstance() {
        return PluginInterfaceHolder.INSTANCE;
    }

    @Override
    public void TALTEVELExit(Activity context, Listener.ExitListener listener) {
        PlatformState.getInstance().exit(context, listener);
    }


    @Override
    public void TALTEVELLogin(Activity context, LoginParams loginParams, Listener.LoginListener listener) {
        PlatformState.getInstance().login(context, listener);
    }

    @Override
    public void TALTEVELLogout(Activity context, String s, Listener.LogoutListener listener) {
        PlatformState.getInstance().logout(context, listener);
    }

    @Override
    protected void onInit(Activity context, InitParams initParams, Listener.InitListener listener) {
        // Replaces the default server type; TALTEVELPay later compares this value with "php" to
        // choose the payment call.
        servers=Helper.getMeteDataByKey(context,"TALTEVEL_SERVERS");
        PlatformState.getInstance().init(context, listener);
    }


    @Override
    protected void enterGame() {
        super.enterGame();
        PlatformState.getInstance().submitdata();
    }

    @Override
    protected void createRole() {
        super.createRole();
        // Set before submitting so that the data sent for a new role reports level 1.
        User.roleLevel=1;
        PlatformState.getInstance().submitdata();
    }

    @Override
    protected void updatelevel() {
        super.updatelevel();
        PlatformState.getInstance().submitdata();
    }

    @Override
    public void TALTEVELPay(Activity context, PayParams params, Listener.PayListener listener) {
        Logger.d("context:"+context);
        Logger.d("productName:"+params.getProductName());
        Logger.d("productId:"+params.getProductId());
        Logger.d("amount="+params.getAmount());
        Logger.d("servers:"+servers);
        // Exact, case-sensitive match: "php" goes to payWithPhp, which takes no product name; any
        // other value, including the default "java", goes to payWithJava.
        if (servers.equals("php")){
            PlatformState.getInstance().payWithPhp(context, params.getAttach(), params.getAmount(),
                    params.getProductId(), params.getGoodsNum(), listener);
        }else{
            PlatformState.getInstance().payWithJava(context,params.getAttach(),params.getProductId(),
                    params.getProductName(),params.getAmount(),params.getGoodsNum(),listener);
        }

    }


    @Override
    public void onCreate(Activity activity) {
        // Platform state is set up before the base class handles creation, and on destroy it is
        // torn down after the base class, so the two orders mirror each other.
        PlatformState.getInstance().onCreate(activity);
        super.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        PlatformState.getInstance().onDestroy(activity);
    }



    /**
     * Initialization-on-demand holder: INSTANCE is built when getInstance first touches this
     * class, and the JVM's class initialization makes that thread-safe.
     */
    private static final class PluginInterfaceHolder {
        private static final PluginInterface INSTANCE = new PluginInterface();
    }

}
