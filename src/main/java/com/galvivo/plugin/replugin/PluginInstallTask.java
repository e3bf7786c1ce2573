/*
 * Describes one plugin install entry bound from JSON. It covers identifying and display fields
 * (key, name, icon, description) and entry points given as strings (action, fragment, service). It
 * also holds a file path with an MD5 string, a version code and name alongside a minimum code, and
 * three boolean switches. Gson maps each field through its annotated key. The accessors read and
 * write fields unchecked, and nothing in this class compares vCode with pMinCode or verifies pMd5
 * against the file.
 */
package com.galvivo.plugin.replugin;

import com.google.gson.annotations.SerializedName;

public class PluginInstallTask {
    @SerializedName("pAction")
    private String pAction;
    @SerializedName("pDes")
    private String pDes;
    @SerializedName("pEnable")
    private boolean pEnable;
    @SerializedName("pFragment")
    private String pFragment;
    @SerializedName("pIcon")
    private String pIcon;
    @SerializedName("pKey")
    private String pKey;
    @SerializedName("pMd5")
    private String pMd5;
    /**
     * Both pMinCode and vCode are ints that read 0 when absent. Any comparison between them has to
     * treat 0 as possibly missing.
     */
    @SerializedName("pMinCode")
    private int pMinCode;
    @SerializedName("pName")
    private String pName;
    @SerializedName("pPath")
    private String pPath;
    @SerializedName("pService")
    private String pService;
    @SerializedName("vCode")
    private int vCode;
    @SerializedName("vName")
    private String vName;
    /**
     * The class has only the implicit no-arg constructor, so Gson runs this initializer before
     * filling fields. JSON without pNotify therefore yields true, while missing pEnable or
     * pStartLoad yield false.
     */
    @SerializedName("pNotify")
    private boolean pNotify = true;

    @SerializedName("pStartLoad")
    /**
     * 是否把这个插件设置为启动就加载
     */
    private boolean pStartLoad;

    public String getPAction() {
        return pAction;
    }

    public String getPDes() {
        return pDes;
    }

    public String getPFragment() {
        return pFragment;
    }

    public String getPIcon() {
        return pIcon;
    }

    public String getPKey() {
        return pKey;
    }

    public String getPMd5() {
        return pMd5;
    }

    public int getPMinCode() {
        return pMinCode;
    }

    public String getPName() {
        return pName;
    }

    public String getPPath() {
        return pPath;
    }

    public String getPService() {
        return pService;
    }

    public int getVCode() {
        return vCode;
    }

    public String getVName() {
        return vName;
    }

    public boolean isPEnable() {
        return pEnable;
    }

    /**
     * Boolean accessors use the is prefix, so pEnable, pNotify and pStartLoad have no getP method.
     */
    public boolean isPNotify() {
        return pNotify;
    }

    public boolean isPStartLoad() {
        return pStartLoad;
    }

    public void setPAction(String pAction) {
        this.pAction = pAction;
    }

    public void setPDes(String pDes) {
        this.pDes = pDes;
    }

    public void setPEnable(boolean pEnable) {
        this.pEnable = pEnable;
    }

    public void setPFragment(String pFragment) {
        this.pFragment = pFragment;
    }

    public void setPIcon(String pIcon) {
        this.pIcon = pIcon;
    }

    public void setPKey(String pKey) {
        this.pKey = pKey;
    }

    public void setPMd5(String pMd5) {
        this.pMd5 = pMd5;
    }

    public void setPMinCode(int pMinCode) {
        this.pMinCode = pMinCode;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public void setPNotify(boolean pNotify) {
        this.pNotify = pNotify;
    }

    public void setPPath(String pPath) {
        this.pPath = pPath;
    }

    public void setPService(String pService) {
        this.pService = pService;
    }


    /**
     * The switch is only stored here; acting on it at startup is left to whatever reads
     * isPStartLoad.
     */
    public void setPStartLoad(boolean pStartLoad) {
        this.pStartLoad = pStartLoad;
    }

    public void setVCode(int vCode) {
        this.vCode = vCode;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

}
