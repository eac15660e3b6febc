/*
 * Operation kinds, each carrying an int code read through getType. Codes can repeat: CARD_DELETE
 * and READ both hold 1.
 */
package common.ble.sdk.part_data.ble.watch;

/**
 * 操作类型
 */
public enum  EspWatchDataOpsType {
    CARD_GET(0),//卡片消息获取

    CARD_DELETE(1),//卡片消息删除

    READ(1),//读取

    WRITE(2),//写入

    RESET(3),//还原出厂设置

    SPORT_SUMMARY(41),

    SPORT_DETAIL(43),//细节数据
    ;
    //用于区分操作
    int type;
    EspWatchDataOpsType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Only 1 and 2 map back: 1 gives READ (never CARD_DELETE), 2 gives WRITE, and 0 or 41 give
     * null.
     */
    public static EspWatchDataOpsType mapping(int type){
        if(type == 1){
            return READ;
        }else if(type == 2){
            return WRITE;
        }else{
            return null;
        }
    }
}
