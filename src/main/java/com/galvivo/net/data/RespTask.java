package com.galvivo.net.data;

/**
 * A task of the task center: its key, group type, texts, coin reward and whether it is done.
 */
public class RespTask {

    /** Key of the task, which names the action that runs it. */
    private String tkey;

    /** Group of the task; 0 daily tasks. */
    private int type;

    private String name;

    private String des;

    private String icon;

    private int reward;

    /** 1 finished, anything else unfinished. */
    private int status;

    public String getTkey() {
        return tkey;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public int getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }
}
