/*
 * Describes one watch command task: a command enum plus an optional operation type, an optional
 * data payload and an optional text note. The four constructors cover the combinations of ops type
 * and data, and any part left out stays null. Setters can change each part later, and toString
 * gives a compact form for logs.
 */
package common.ble.sdk.part_sdk.manager.task;

import common.ble.sdk.part_data.ble.watch.EspWatchDataOpsType;
import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;

public class EspWatchTaskInfo {

    private EspWatchCommandEnum commandEnum;
    private EspWatchDataOpsType opsType;

    private EspWatchData espWatchData;

    /**
     * Set only through setTaskInfo and never by a constructor, so it is null until that call.
     */
    private String taskInfo;

    public EspWatchTaskInfo(EspWatchCommandEnum commandEnum) {
        this.commandEnum = commandEnum;
    }

    public EspWatchTaskInfo(EspWatchCommandEnum commandEnum, EspWatchDataOpsType opsType) {
        this.commandEnum = commandEnum;
        this.opsType = opsType;
    }

    public EspWatchTaskInfo(EspWatchCommandEnum commandEnum, EspWatchData espWatchData) {
        this.commandEnum = commandEnum;
        this.espWatchData = espWatchData;
    }

    public EspWatchTaskInfo(EspWatchCommandEnum commandEnum, EspWatchDataOpsType opsType, EspWatchData espWatchData) {
        this.commandEnum = commandEnum;
        this.opsType = opsType;
        this.espWatchData = espWatchData;
    }

    public EspWatchCommandEnum getEspWatchCommandEnum() {
        return commandEnum;
    }

    public EspWatchData getEspWatchData() {
        return espWatchData;
    }

    public EspWatchDataOpsType getOpsType() {
        return opsType;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setEspWatchCommandEnum(EspWatchCommandEnum commandEnum) {
        this.commandEnum = commandEnum;
    }

    public void setEspWatchData(EspWatchData espWatchData) {
        this.espWatchData = espWatchData;
    }

    public void setOpsType(EspWatchDataOpsType type) {
        this.opsType = type;
    }

    /**
     * Unlike the other setters it returns this, so a note can be chained onto construction, as in
     * new EspWatchTaskInfo(cmd).setTaskInfo("x").
     */
    public EspWatchTaskInfo setTaskInfo(String info) {
        this.taskInfo = info;
        return this;
    }

    @Override
    public String toString() {
        // A task with only a command prints as " {CMD, ops=null, data=null, info='null'}", with a
        // leading space.
        return " {" +
                commandEnum +
                ", ops=" + opsType +
                ", data=" + espWatchData +
                ", info='" + taskInfo + '\'' +
                '}';
    }
}
