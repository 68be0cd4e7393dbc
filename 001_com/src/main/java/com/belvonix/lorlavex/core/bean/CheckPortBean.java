/*
 * Holds a message in three nested levels of plain getter and setter data. The top level has
 * messageType and version, a BodyBean holds url and recvPort, and inside the body is a list of
 * ChecklistsBean entries that each pair a type with a port. Nothing is validated or computed, so
 * every value is stored and returned as given.
 */
package com.belvonix.lorlavex.core.bean;

import java.util.List;

public class CheckPortBean {

    private String messageType;
    private int version;
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getVersion() {
        return version;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class BodyBean {

        private String url;
        private int recvPort;
        /**
         * This stays null until setChecklists is called. The getter returns the same list object
         * it was given, so changes made through it, or by whoever passed it in, are seen by every
         * holder.
         */
        private List<ChecklistsBean> checklists;

        public List<ChecklistsBean> getChecklists() {
            return checklists;
        }

        public int getRecvPort() {
            return recvPort;
        }

        public String getUrl() {
            return url;
        }

        public void setChecklists(List<ChecklistsBean> checklists) {
            this.checklists = checklists;
        }

        public void setRecvPort(int recvPort) {
            this.recvPort = recvPort;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static class ChecklistsBean {

            private String type;
            private int port;

            public int getPort() {
                return port;
            }

            public String getType() {
                return type;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
