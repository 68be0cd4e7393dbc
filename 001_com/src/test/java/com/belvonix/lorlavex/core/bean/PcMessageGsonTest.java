/*
 * Checks that Gson maps the PC-side JSON messages onto the bean classes and back without losing
 * fields. Every case goes through roundTrip, which parses the JSON, serializes the bean and parses
 * that output again, so a field survives only if it reads and writes under the same name.
 */
package com.belvonix.lorlavex.core.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvonix.lorlavex.core.bean.network.PCCommand;
import com.belvonix.lorlavex.core.bean.zmpbean.BodyBean150;
import com.belvonix.lorlavex.core.r1.bean.PonseR1;
import com.belvonix.lorlavex.core.r1.bean.QuestR1;
import com.google.gson.Gson;

import org.junit.Test;

/** The PC messages of the ZMQ and HTTP links, parsed, written again and parsed back. */
public class PcMessageGsonTest {
    private final Gson gson = new Gson();

    private <T> T roundTrip(String json, Class<T> type) {
        // A field that Gson reads but does not write back comes out of the second parse as its
        // default value.
        return gson.fromJson(gson.toJson(gson.fromJson(json, type)), type);
    }

    @Test
    public void pcRequestsKeepTheirFields() {
        QuestR1 connect = roundTrip("{\"version\":2,\"messageType\":\"0001\",\"body\":{\"ip\":\"127.0.0.2\",\"port\":15419}}", QuestR1.class);
        assertEquals("0001", connect.getMessageType());
        assertEquals("127.0.0.2", connect.getBody().getIp());
        // The JSON number comes back as text, since Gson reads a number into a String field as its
        // literal.
        assertEquals("15419", connect.getBody().getPort());

        BodyBean150 origin = roundTrip("{\"position\":{\"x\":0.1,\"y\":1.6,\"z\":-0.2}}", BodyBean150.class);
        // Zero tolerance: the float must come back exactly as parsed.
        assertEquals(1.6f, origin.getPosition().getY(), 0f);

        MacBean delay = roundTrip("{\"mac\":\"aa:bb\",\"value\":\"12\",\"time\":\"30\"}", MacBean.class);
        assertEquals("aa:bb", delay.getMac());
        assertEquals("12", delay.getValue());
        assertEquals("30", delay.getTime());

        LogBean filter = roundTrip("{\"logs\":[{\"type\":\"zmqCommunication\",\"enable\":false},{\"type\":\"udpDiscover\",\"enable\":true}]}", LogBean.class);
        assertEquals("zmqCommunication", filter.getLogs().get(0).getType());
        assertTrue(filter.getLogs().get(1).isEnable());

        CheckPortBean ports = roundTrip("{\"version\":2,\"messageType\":\"0212\",\"body\":{\"url\":\"127.0.0.2\",\"recvPort\":13799,\"checklists\":[{\"type\":\"udp\",\"port\":9944}]}}", CheckPortBean.class);
        // The port sits in a list nested inside the body, so the nested types must round-trip too.
        assertEquals(9944, ports.getBody().getChecklists().get(0).getPort());

        // CommandParam is JSON inside a string; it must come back as the same string, escaped
        // again on writing and not parsed.
        PCCommand command = roundTrip("{\"CommandType\":\"PcStartALVR\",\"CommandParam\":\"{\\\"PcName\\\":\\\"StandIn\\\",\\\"IsReconnect\\\":1}\"}", PCCommand.class);
        assertEquals("PcStartALVR", command.getCommandType());
        assertEquals("{\"PcName\":\"StandIn\",\"IsReconnect\":1}", command.getCommandParam());
    }

    @Test
    public void pcGameListReplyKeepsItsEntries() {
        PonseR1 reply = roundTrip("{\"version\":2,\"responseCode\":\"0200\",\"body\":{\"IsGameListEnd\":true,\"applications\":"
                + "[{\"app_key\":\"k1\",\"image_path\":\"http://pc/1.png\",\"url\":\"steam://run/1\",\"launch_type\":\"url\","
                + "\"strings\":{\"en_us\":{\"name\":\"Game One\"}}}]}}", PonseR1.class);
        assertEquals("0200", reply.getResponseCode());
        // The number 2 in the JSON reads back as the string "2".
        assertEquals("2", reply.getVersion());
        assertTrue(reply.getBody().isIsGameListEnd());
        // The name is reached through the applications list and the per-language strings map.
        assertEquals("Game One", reply.getBody().getApplications().get(0).getStrings().getEn_us().getName());
    }
}
