/*
 * Holds the send and receive direction markers for wear packets and computes packet checksums. The
 * markers start as the J/H pair. setWearDevice swaps in the S/R pair when WBuild.is230Watch
 * accepts the device id. computeCmdSum picks its algorithm from the direction it is given, so
 * caller and markers must agree.
 */
package com.alvivik.wear;

import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.decoder.CRCHex;
import com.alvivik.wear.decoder.LRCHex;
import com.alvivik.wear.model.WearDevice;

import java.util.Arrays;

public class DecoderCode {
    private byte[] sdir =  CMD.CMD_J_DIR.getBytes();
    private byte[] rdir = CMD.CMD_H_DIR.getBytes();
    private LRCHex lrcHex = new LRCHex();
    private CRCHex crcHex = new CRCHex();
    public DecoderCode(){
    }


    public void setWearDevice( WearDevice wearDevice){
      rdir =   getDirRDecoder(wearDevice.getDeviceId());
      sdir = getDirSDecoder(wearDevice.getDeviceId());
    }
    private byte[]  getDirRDecoder(int type){
        if (WBuild.is230Watch(type)) {
            return CMD.CMD_R_DIR.getBytes();
        }
        return CMD.CMD_H_DIR.getBytes();
    }
    private byte[]  getDirSDecoder(int type){
        if (WBuild.is230Watch(type)) {
            return CMD.CMD_S_DIR.getBytes();
        }
        return CMD.CMD_J_DIR.getBytes();
    }

    public byte[] getSdir() {
        return sdir;
    }

    public byte[] getRdir() {
        return rdir;
    }

    /**
     * Only the S direction uses CRCHex, over the payload alone. Any other direction, H included,
     * uses LRCHex over the id followed by the payload. A null cmd counts as an empty payload.
     */
    public byte[] computeCmdSum(byte[] dir , byte[] id , byte[] cmd ){
        byte[] datas = cmd==null?new byte[0]:cmd;
        if (Arrays.equals(CMD.CMD_S_DIR.getBytes(),dir)) {
            return crcHex.updates(datas);
        }
        return lrcHex.updates(id, datas);
    }
}
