/*
 * Holds one framed message as a numeric service code plus its raw payload, and turns that payload
 * into a typed protobuf message chosen by the service code. getDataObject switches on service to
 * pick the message class. Service 54 is handed to parseStartGameData, which picks the class from
 * the game code held in BemContext.instance, so that state must be set before such a packet is
 * decoded. Codes with no case and parse failures both yield null, and the outcome is written to
 * KLog.
 */
package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.GameTopUser;
import com.k2.vmg.trachanh.proto.InitInfoResponse;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.ListAvatarResponse;
import com.k2.vmg.trachanh.proto.ListGambRoomResponse;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.proto.ListUserResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.OlpPlayerAnswer;
import com.k2.vmg.trachanh.proto.OlpQuestion;
import com.k2.vmg.trachanh.proto.PhomListBo;
import com.k2.vmg.trachanh.proto.PhomSendCardResponse;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.proto.UserInfo;
import com.k2.vmg.trachanh.util.KLog;

public class K2Packet
{
    /**
     * Service code read from or written as the 4-byte big-endian header field; it alone selects
     * the message class in getDataObject.
     */
    public int service;
    /**
     * Payload bytes without any header; null means the packet carries no body, which SocketHandler
     * sends as length 0.
     */
    public byte[] body;

    /**
     * Builds a packet with no payload, for requests that need only the service code.
     */
    public K2Packet(int service)
    {
        this.service = service;
        this.body = null;
    }

    public K2Packet(int service, byte[] body)
    {
        this.service = service;
        this.body = body;
    }

    /**
     * Returns the decoded message, the raw body for 20000, or null when the code has no case, when
     * parseStartGameData matches no game, or when parsing throws. Callers must check the runtime
     * type and handle null.
     */
    public Object getDataObject()
    {
        // Stays null through the default branch, which is how codes with no case reach the "Not
        // parse" log below.
        Object o = null;
        try
        {
            // Several codes share one message class, and the same class appears under more than
            // one case group; moving a code to another group changes the type its callers receive.
            switch (service)
            {
                case 0:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                // These three codes all decode as LoginResponse.
                case 1:
                case 90:
                case 3007:
                    o = LoginResponse.parseFrom(body);
                    break;

                case 2:
                    o = ListGambRoomResponse.parseFrom(body);
                    break;

                case 3:
                case 5:
                case 354:
                case 355:
                    o = ListGambTableResponse.parseFrom(body);
                    break;

                case 7:
                case 11:
                case 73:
                case 74:
                case 151:
                case 260:
                case 332:
                case 3003:
                case 64000:
                    o = CommonString.parseFrom(body);
                    break;

                case 10:
                    o = User.parseFrom(body);
                    break;

                case 12:
                    o = ListMessageResponse.parseFrom(body);
                    break;

                case 15:
                case 16:
                case 17:
                case 22:
                case 33:
                case 35:
                case 38:
                case 39:
                case 40:
                case 41:
                case 44:
                case 48:
                case 50:
                case 52:
                case 53:
                case 55:
                case 56:
                case 57:
                case 69:
                case 70:
                case 72:
                case 79:
                case 80:
                case 81:
                case 87:
                case 97:
                case 98:
                case 99:
                case 200:
                case 251:
                case 262:
                case 264:
                case 266:
                case 267:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                case 18:
                    o = ListAvatarResponse.parseFrom(body);
                    break;

                case 25:
                    o = CommonInt.parseFrom(body);
                    break;

                case 30:
                    o = ListUserResponse.parseFrom(body);
                    break;

                case 36:
                case 68:
                case 211:
                case 3502:
                    o = CommonInt.parseFrom(body);
                    break;

                case 45:
                    o = GameTopUser.parseFrom(body);
                    break;

                case 51:
                    o = JoinTableResponse.parseFrom(body);
                    break;

                case 54:
                    // Service 54 has no fixed layout here; the class depends on which game is
                    // current.
                    o = parseStartGameData(body);
                    break;

                case 58:
                    o = PhomListBo.parseFrom(body);
                    break;

                case 61:
                    o = PhomSendCardResponse.parseFrom(body);
                    break;

                case 62:
                    o = GambResultResponse.parseFrom(body);
                    break;

                case 67:
                case 91:
                case 222:
                case 63998:
                case 63999:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                case 76:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                case 78:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                case 83:
                    o = GameTopUser.parseFrom(body);
                    break;

                case 85:
                case 86:
                case 88:
                case 89:
                case 152:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                case 150:
                    o = InitInfoResponse.parseFrom(body);
                    break;

                case 210:
                    o = OlpPlayerAnswer.parseFrom(body);
                    break;

                case 263:
                    o = UserInfo.parseFrom(body);
                    break;

                case 3006:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                case 3500:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                case 3507:
                    o = CommonVectorValue.parseFrom(body);
                    break;

                // Captcha: raw bytes are passed on unparsed
                case 20000:
                    // The byte array itself becomes o, so it is non-null and the success log below
                    // prints the array's default Object toString rather than its contents.
                    o = body;
                    break;

                case 20001:
                    // Prints straight to standard output in addition to the KLog lines below.
                    System.out.println("K2Packet EXCHANGE RATE");
                    o = CommonVectorValue.parseFrom(body);
                    break;

                case 63994:
                    o = CommonString.parseFrom(body);
                    break;

                case 63995:
                    o = CommonString.parseFrom(body);
                    break;

                case 63996:
                    o = CommonString.parseFrom(body);
                    break;

                default:
                    break;
            }

            // Null here comes from the default branch or from parseStartGameData returning null; a
            // parse failure skips this check and goes to the catch.
            if (o == null)
            {
                KLog.log("================= Not parse proto object yet - service:" + service);
            }
            else
            {
                KLog.logProto("--------- Parse object success -----------");
                KLog.logProto(o.toString());
            }
        }
        catch (Exception ex)
        {
            // A parse exception, or one rethrown by parseStartGameData, ends here: the trace is
            // printed and the method returns null instead of throwing.
            ex.printStackTrace();
            KLog.log("------ Error parse object form bytes data");
            o = null;
        }

        return o;
    }

    /**
     * Chooses the start-game message by BemContext.instance.currentGameCode: OlpQuestion for
     * "trieuphu", CommonVectorValue for the listed card games, and null for any other code. If
     * currentGameCode is null the first equals call throws NullPointerException, which reaches
     * getDataObject's catch and becomes null there.
     */
    protected Object parseStartGameData(byte[] data) throws Exception
    {
        try
        {
            if (BemContext.instance.currentGameCode.equals("trieuphu"))
                return OlpQuestion.parseFrom(body);

            else if (BemContext.instance.currentGameCode.equals("tienlenmb")
                    || BemContext.instance.currentGameCode.equals("tienlenmn")
                    || BemContext.instance.currentGameCode.equals("solotienlenmn")
                    || BemContext.instance.currentGameCode.equals("tienlenmndc")
                    || BemContext.instance.currentGameCode.equals("solotienlenmndc")
                    || BemContext.instance.currentGameCode.equals("sam")
                    || BemContext.instance.currentGameCode.equals("solosam")
                    || BemContext.instance.currentGameCode.equals("phom")
                    || BemContext.instance.currentGameCode.equals("solophom")
                    || BemContext.instance.currentGameCode.equals("bacay")
                    || BemContext.instance.currentGameCode.equals("bacaychuong")
                    || BemContext.instance.currentGameCode.equals("lieng")
                    || BemContext.instance.currentGameCode.equals("bacaynew")
                    || BemContext.instance.currentGameCode.equals("bing"))
                return CommonVectorValue.parseFrom(body);
        }
        catch (Exception ex)
        {
            throw ex;
        }
        // Reached only when no listed game code matched.
        return null;
    }

    /**
     * Logs each byte as a signed decimal, one KLog call per byte, so 0xFF appears as -1.
     */
    protected void printByteArray(byte[] bytes)
    {
        for (int i = 0; i < bytes.length; i++)
        {
            KLog.log(bytes[i] + " ");
        }
    }
}
