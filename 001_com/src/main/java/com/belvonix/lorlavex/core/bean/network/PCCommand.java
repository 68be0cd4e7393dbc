/*
 * Holds a command type and its parameter as strings; both are null until set, and nothing ties a
 * parameter format to a given type.
 */
package com.belvonix.lorlavex.core.bean.network;

public class PCCommand {

    private String CommandType;
    private String CommandParam;

    public String getCommandParam() {
        return CommandParam;
    }

    public String getCommandType() {
        return CommandType;
    }

    public void setCommandParam(String commandParam) {
        CommandParam = commandParam;
    }

    public void setCommandType(String commandType) {
        CommandType = commandType;
    }

}
