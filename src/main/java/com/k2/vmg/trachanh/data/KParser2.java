/*
 * Turns server response messages from the proto package into client-side game objects and loosely
 * typed Object arrays for card-table games and a quiz game. Every method is static and follows the
 * same path: cast the incoming Object to the expected message type, read its fields or its
 * parallel int and string vectors by position, then pack the values into model objects or a
 * fixed-slot array whose slot order the caller must know. Exceptions are caught and printed, so a
 * bad message gives either null or a partly filled result, depending on the method. Two methods
 * also write shared state as a side effect: the Bacay join parser sets BemConfig.maxBet, and the
 * jump result parser sets BemContext.instance.balance.
 */
package com.k2.vmg.trachanh.data;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.gambling.CardMapper;
import com.k2.vmg.trachanh.gambling.GuiBai;
import com.k2.vmg.trachanh.gambling.MaubinhPlayerResult;
import com.k2.vmg.trachanh.gambling.PhomAnQuanResult;
import com.k2.vmg.trachanh.gambling.PhomPlayer;
import com.k2.vmg.trachanh.gambling.PhomResult;
import com.k2.vmg.trachanh.gambling.PhomTable;
import com.k2.vmg.trachanh.gambling.QuizPlayer;
import com.k2.vmg.trachanh.gambling.QuizQuestion;
import com.k2.vmg.trachanh.gambling.QuizResult;
import com.k2.vmg.trachanh.gambling.TienlenMbResult;
import com.k2.vmg.trachanh.gambling.TlmbDropResult;
import com.k2.vmg.trachanh.parceableobject.AvatarInfo;
import com.k2.vmg.trachanh.parceableobject.BacayPlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayer;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.ExperienceInfo;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambPlayerResult;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.GambTable;
import com.k2.vmg.trachanh.proto.Item;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.proto.OlpQuestion;
import com.k2.vmg.trachanh.proto.PhomListBo;
import com.k2.vmg.trachanh.proto.PhomSendCard;
import com.k2.vmg.trachanh.proto.PhomSendCardResponse;
import com.k2.vmg.trachanh.proto.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds no state of its own; every method reads only its argument, apart from the two shared
 * fields named above.
 */
public class KParser2 {
    /**
     * Returns {Vector of GameItem, Integer balance}, or null if the cast or any read throws.
     */
    public static Object[] getMyItem(Object rsp)
    {
        try
        {
            UserInfo rps=(UserInfo)rsp;
            Vector vItem=new Vector();
            Vector items=rps.getLstItem();
            // Each Item gives only its id and quantity; the other GameItem fields are filled with
            // empty strings and zeros. For example, an item with id 7 and quantity 3 becomes
            // GameItem(7,"",0,3,0,"").
            for (int i=0;i<items.size();i++)
            {
                Item itmProto=(Item)items.elementAt(i);
                vItem.addElement(new GameItem(itmProto.getId(),"",0,itmProto.getQuantity(),0,""));
            }
            int balance=rps.getBalance();
            return new Object[]{vItem,new Integer(balance)};
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Builds one PhomTable per GambTable in list order, so tables[i] matches element i of the
     * response; an empty list gives a zero-length array, and a failure gives null.
     */
    public static PhomTable[] getListTableResult(Object rsp)
    {
        try
        {
            ListGambTableResponse rps=(ListGambTableResponse)rsp;
            Vector vGambTbl=rps.getLstTable();
            PhomTable[] tables=new PhomTable[vGambTbl.size()];
            for (int i=0;i<tables.length;i++)
            {
                GambTable tbl=(GambTable)vGambTbl.elementAt(i);
                // The wire flags are ints, and only the value 1 counts as true, so a value of 2
                // reads as not playing or not locked; the two name fields are left as empty
                // strings.
                PhomTable kTable=new PhomTable(tbl.getId(),tbl.getRoomId(),"","",tbl.getNumPlayer(),tbl.getIsPlaying()==1,tbl.getIsLocked()==1,tbl.getMaxPlayer());
                tables[i]=kTable;
            }
            return tables;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Returns {BacayPlayer[], blind, table name, speed type}, or null on any failure.
     */
    public static Object[] getJoinBacayTableResult(Object protoRes)
    {
        try
        {
            JoinTableResponse rps = (JoinTableResponse)protoRes;
            Vector vGambPlayer = rps.getLstPlayer();
            // Sets the shared BemConfig.maxBet before any player is parsed, so the new value stays
            // in place even if a later step throws and the method returns null.
            BemConfig.maxBet=rps.getMaxTo();
            System.out.println("=MaxBet>>"+BemConfig.maxBet );
            BacayPlayer[] kPlayers=new BacayPlayer[vGambPlayer.size()];
            for (int i=0;i<kPlayers.length;i++)
            {
                GambPlayer player = (GambPlayer)vGambPlayer.elementAt(i);
                // The flag always starts false, so the branch below sets it to true only when
                // getIsPlaying() is 1.
                boolean playing=false;
                if (!playing)
                    playing=player.getIsPlaying()==1;
                else
                    playing=false;
                BacayPlayer kPlayer = new BacayPlayer(player.getUsername(),player.getId(),"",player.getSeatPosition(),player.getIsHost()==1,player.getIsReady()==1,playing,new ArrayList<Integer>());
                kPlayer.balance=player.getBalance() ;
                //avt info
                int gender=player.getGender();
                // Avatar ids arrive as boxed Integers in a raw Vector and are unboxed into a typed
                // list for AvatarInfo; an element that is not an Integer throws, and the whole
                // join result becomes null.
                Vector vAvtId=player.getLstAvatarId();
                ArrayList<Integer> tmpvt= new ArrayList<Integer>();
                for(int j=0;j<vAvtId.size();j++){
                    tmpvt.add((int)((Integer)vAvtId.get(j)));
                }

                kPlayer.avtInfo=new AvatarInfo(gender,tmpvt);
                kPlayer.blind=player.getBlind();
                kPlayer.imgAvatar = player.getImgAvatar();
                kPlayer.screen_name=player.getScreenName();
                kPlayer.gender = player.getGender();
                kPlayer.quiter=player.getQuiter();
                kPlayer.desc=player.getDesc();
                System.out.println("name: "+player.getScreenName()+", desc: "+player.getDesc());
                kPlayers[i]=kPlayer;
            }
            // The blind, table name and speed type are placed in slots 1 to 3 through autoboxing,
            // so callers must cast them back to the wrapper types.
            return new Object[]{kPlayers,rps.getBlind(),rps.getTableName(),rps.getSpeedType()};
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Returns {LiengPlayer[], blind, table name, maxTo, chickenKoin}, or null on any failure;
     * unlike the Bacay parser, maxTo is only returned here and is not written to BemConfig.
     */
    public static Object[] getJoinLiengTableResult(Object protoRes)
    {
        try
        {
            JoinTableResponse rps = (JoinTableResponse)protoRes;
            Vector vGambPlayer = rps.getLstPlayer();
            LiengPlayer[] kPlayers=new LiengPlayer[vGambPlayer.size()];
            for (int i=0;i<kPlayers.length;i++)
            {
                GambPlayer player = (GambPlayer)vGambPlayer.elementAt(i);
                boolean playing=false;
                if (!playing)
                    playing=player.getIsPlaying()==1;
                else
                    playing=false;
                LiengPlayer kPlayer = new LiengPlayer(player.getUsername(),player.getId(),"",player.getSeatPosition(),player.getIsHost()==1,player.getIsReady()==1,playing);
                kPlayer.balance=player.getBalance() ;
                //avt info
                int gender=player.getGender();

                Vector vAvtId=player.getLstAvatarId();
                ArrayList<Integer> tmpvt= new ArrayList<Integer>();
                for(int j=0;j<vAvtId.size();j++){
                    tmpvt.add((int)((Integer)vAvtId.get(j)));
                }
                kPlayer.avtInfo=new AvatarInfo(gender,tmpvt);
                kPlayer.blind=player.getBlind();
                kPlayer.screen_name=player.getScreenName();
                // isUpbo is true only when the wire value is 1.
                kPlayer.isUpbo=(player.getIsUpBo()==1)?true:false;
                System.out.println("PLAYER="+player.getIsUpBo());
                Vector vCid=player.getBacayLstShowCard();
                ArrayList<Integer> tmpc=new ArrayList<Integer>();
                for(int i1=0;i1<vCid.size();i1++)
                    tmpc.add((Integer)vCid.get(i1));
                kPlayer.imgAvatar = player.getImgAvatar();
                kPlayer.gender = player.getGender();
                kPlayer.screen_name=player.getScreenName();
                kPlayer.quiter=player.getQuiter();
                kPlayer.desc=player.getDesc();
                System.out.println("name: "+player.getScreenName()+", desc: "+player.getDesc());
                kPlayers[i]=kPlayer;
            }
            return new Object[]{kPlayers,rps.getBlind(),rps.getTableName(),rps.getMaxTo(),rps.getChickenKoin()};
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Returns {QuizPlayer[], deposit, total questions, current question number, current
     * QuizQuestion or null, table name}, or null if any step throws.
     */
    public static Object[] getJoinQuizTableResult(Object protoRes)
    {
        try
        {
            JoinTableResponse rps = (JoinTableResponse)protoRes;
            Vector vGambPlayer = rps.getLstPlayer();
            QuizPlayer[] kPlayers=new QuizPlayer[vGambPlayer.size()];
            for (int i=0;i<kPlayers.length;i++)
            {
                GambPlayer gambPlayer = (GambPlayer)vGambPlayer.elementAt(i);
                boolean playing=false;
                if (!playing)
                    playing=gambPlayer.getIsPlaying()==1;
                else
                    playing=false;
                // Each player's current answer and point total come straight from the Olp fields
                // and go into the QuizPlayer constructor.
                int answer=gambPlayer.getOlpCurrentAnswer();
                int point=gambPlayer.getOlpPoint();
                QuizPlayer kPlayer = new QuizPlayer(gambPlayer.getUsername(),gambPlayer.getId(),"",gambPlayer.getSeatPosition(),gambPlayer.getIsHost()==1,gambPlayer.getIsReady()==1,playing,answer,point);
                kPlayer.balance=gambPlayer.getBalance();
                //avt info
                int gender=gambPlayer.getGender();
                Vector vAvtId=gambPlayer.getLstAvatarId();
                ArrayList<Integer> tmpvt= new ArrayList<Integer>();
                for(int j=0;j<vAvtId.size();j++){
                    tmpvt.add((int)((Integer)vAvtId.get(j)));
                }
                kPlayer.avtInfo=new AvatarInfo(gender,tmpvt);
                kPlayers[i]=kPlayer;
            }
            Integer deposit=new Integer(rps.getBlind());
            Integer numQuestion=new Integer(rps.getOlpTotalQuestion());
            Integer curQuestion=new Integer(rps.getOlpCurrentQuestionNumber());
            QuizQuestion quizQuestion=null;
            // When the response has no current question, slot 4 of the result stays null, so
            // callers must handle a table that has not started yet.
            OlpQuestion protoQuest=rps.getOlpCurrentQuestion();
            if (protoQuest!=null)
            {
                CommonVectorValue protoAnswers=protoQuest.getLstAnswer();
                Vector vInt=protoAnswers.getLstIntValue();
                Vector vString=protoAnswers.getLstStringValue();
                String[] arrAnswer=new String[vInt.size()];
                // The int list gives a 1-based slot for each answer text at the same index, so
                // answers can arrive in any order. For example, ints [2,1] with strings ["B","A"]
                // give arrAnswer ["A","B"]. A slot of 0 or one above the answer count throws, and
                // the whole join result becomes null.
                for (int i=0;i<arrAnswer.length;i++)
                {
                    int idx=(Integer)vInt.elementAt(i);
                    String text=(String)vString.elementAt(i);
                    arrAnswer[idx-1]=text;
                }
                int questionId=protoQuest.getId();
                String question=protoQuest.getContent();
                quizQuestion=new QuizQuestion(questionId,question,arrAnswer);
            }

            return new Object[]{kPlayers,deposit,numQuestion,curQuestion,quizQuestion,rps.getTableName()};
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Returns {PhomPlayer[], deposit, table name}, or null if any step throws.
     */
    public static Object[] getJoinPhomTableResult(Object protoRes)
    {
        try
        {
            JoinTableResponse rps=(JoinTableResponse)protoRes;
            Vector vPlayerProto=rps.getLstPlayer();
            PhomPlayer[] kPlayers=new PhomPlayer[vPlayerProto.size()];
            for (int i=0;i<kPlayers.length;i++)
            {
                GambPlayer player=(GambPlayer)vPlayerProto.elementAt(i);
                boolean playing=false;
                if (!playing)
                    playing=player.getIsPlaying()==1;
                else
                    playing=false;
                PhomPlayer kPlayer=new PhomPlayer(player.getUsername(),player.getId(),"",player.getSeatPosition(),player.getIsHost()==1,player.getIsReady()==1,playing);
                kPlayer.balance=player.getBalance();
                //avt info
                int gender=player.getGender();

                Vector vAvtId=player.getLstAvatarId();
                ArrayList<Integer> tmpvt= new ArrayList<Integer>();
                for(int j=0;j<vAvtId.size();j++){
                    tmpvt.add((int)((Integer)vAvtId.get(j)));
                }

                kPlayer.avtInfo=new AvatarInfo(gender,tmpvt);
                // Played, stolen and shown card ids are added to the player's existing lists, so
                // those lists must start empty for each new PhomPlayer.
                kPlayer.vIdCardDrop.addAll(player.getPhomLstPlayCard());
                kPlayer.vIdCardCatched.addAll(player.getPhomLstStealCard());
                kPlayer.vIdCardOnhand.addAll(player.getPhomLstShowCard());
                kPlayer.imgAvatar = player.getImgAvatar();
                kPlayer.screen_name=player.getScreenName();
                kPlayer.gender = player.getGender();
                kPlayer.quiter=player.getQuiter();
                kPlayer.desc=player.getDesc();
                System.out.println(player.getScreenName());
                System.out.println("name: "+player.getScreenName()+", desc: "+player.getDesc());
                // card ids are split into phoms by -1 separators
                Vector vIdCardHa=player.getBacayLstShowCard();
                List<List<Integer>> arrPhom=new ArrayList<List<Integer>>();
                List<Integer> phom=new ArrayList<Integer>();
                // Walks the ids once. A -1 closes the current group, and the final element flushes
                // whatever group is still open. For example, [3,4,5,-1,10,11,12] gives
                // [[3,4,5],[10,11,12]], a trailing -1 as in [3,4,5,-1] gives only [[3,4,5]], and
                // an empty vector gives no groups.
                for (int k=0;k<vIdCardHa.size();k++)
                {
                    int tmp=(Integer)vIdCardHa.get(k);
                    // A leading -1 or two -1 values in a row add an empty group, because the
                    // current group is added without checking its size.
                    if (tmp==-1)
                    {
                        arrPhom.add(phom);
                        phom=new ArrayList<Integer>();
                    }
                    else
                    {
                        phom.add(tmp);
                    }
                    // This check handles the last group when the list does not end with -1, and it
                    // skips an empty group so that a trailing separator adds nothing.
                    if (k==vIdCardHa.size()-1)
                    {
                        if (phom.size()>0)
                            arrPhom.add(phom);
                    }
                }
                kPlayer.vPhom=arrPhom;
                kPlayers[i]=kPlayer;
            }
            Integer deposit=rps.getBlind();
            String tblName=rps.getTableName();
            return new Object[]{kPlayers,deposit,tblName};
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Returns {TienlenPlayer[], deposit, table name, table name}; slots 2 and 3 both hold
     * getTableName(). Returns null if any step throws.
     */
    public static Object[] getJoinTienlenMbTableResult(Object protoRes)
    {
        try
        {
            JoinTableResponse rps=(JoinTableResponse)protoRes;
            Vector vGambPlayer=rps.getLstPlayer();
            TienlenPlayer[] kPlayers=new TienlenPlayer[vGambPlayer.size()];
            for (int i=0;i<kPlayers.length;i++)
            {
                GambPlayer protoPlayer=(GambPlayer)vGambPlayer.elementAt(i);
                boolean playing=false;
                if (!playing)
                    playing=protoPlayer.getIsPlaying()==1;
                else
                    playing=false;
                TienlenPlayer kPlayer=new TienlenPlayer(protoPlayer.getUsername(),protoPlayer.getId(),"",protoPlayer.getSeatPosition(),protoPlayer.getIsHost()==1,protoPlayer.getIsReady()==1,playing);
                kPlayer.balance=protoPlayer.getBalance();

                // avt info
                int gender=protoPlayer.getGender();
                Vector vAvtId=protoPlayer.getLstAvatarId();
                ArrayList<Integer> tmpvt= new ArrayList<Integer>();
                for(int j=0;j<vAvtId.size();j++){
                    tmpvt.add((int)((Integer)vAvtId.get(j)));
                }

                kPlayer.avtInfo=new AvatarInfo(gender,tmpvt);
                // Only the count of cards left is kept for each player; no card ids are read here.
                kPlayer.numCardLeft=protoPlayer.getTlNumCardLeft();
               kPlayer.imgAvatar = protoPlayer.getImgAvatar();
               kPlayer.screen_name=protoPlayer.getScreenName();
               kPlayer.gender = protoPlayer.getGender();
               kPlayer.quiter=protoPlayer.getQuiter();
               kPlayer.desc=protoPlayer.getDesc();
               System.out.println("name: "+protoPlayer.getScreenName()+", desc: "+protoPlayer.getDesc());
               kPlayers[i]=kPlayer;
            }
            Integer deposit=new Integer(rps.getBlind());
            return new Object[]{kPlayers,deposit,rps.getTableName(),rps.getTableName()};
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Always returns a three-slot array; any slot past the last value that could be read stays
     * null.
     */
    public static Object[] getLeaveBacayChuongTableResult(Object protoRes){
        Object[] ret=new Object[3];
        try
        {
            CommonVectorValue rps=(CommonVectorValue)protoRes;
            //format: diemma,tongtocucho,diemchuong
            Vector vInt=rps.getLstIntValue();
            // Elements are copied as their boxed values with no cast, so the caller must cast each
            // slot to Integer.
            ret[0]=vInt.elementAt(0);
            ret[1]=vInt.elementAt(1);
            ret[2]=vInt.elementAt(2);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns a five-slot array where only slots 0 to 2 are set: the leaving user, the table host
     * and the first int. Slots 3 and 4 are always null, and on failure the unfilled slots are null
     * too.
     */
    public static Object[] getLeaveBacayTableResult(Object protoRes)
    {
        Object[] ret=new Object[5];
        try
        {
            CommonVectorValue rps=(CommonVectorValue)protoRes;
            Vector vInt=rps.getLstIntValue();
            Vector vString=rps.getLstStringValue();
            String from=(String)vString.elementAt(0);
            String tableHost=(String)vString.elementAt(1);
            ret[0]=from;
            ret[1]=tableHost;
			ret[2]=vInt.elementAt(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Reads the same layout as the Bacay leave parser: two strings, then one int in slot 2, with
     * slots 3 and 4 left null.
     */
    public static Object[] getLeaveQuizTableResult(Object protoRes)
    {
        Object[] ret=new Object[5];
        try
        {
            CommonVectorValue rps=(CommonVectorValue)protoRes;
            Vector vInt=rps.getLstIntValue();
            Vector vString=rps.getLstStringValue();
            String from=(String)vString.elementAt(0);
            String tableHost=(String)vString.elementAt(1);
            ret[0]=from;
            ret[1]=tableHost;
            ret[2]=vInt.elementAt(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns {leaving user, table host, turn, status}; the strings are read in the order from,
     * host, turn, and the first int is the status.
     */
    public static Object[] getLeavePhomTableResult(Object protoRes)
    {
        Object[] ret=new Object[4];
        try
        {
            CommonVectorValue rps=(CommonVectorValue)protoRes;
            Vector vString=rps.getLstStringValue();
            Vector vInt=rps.getLstIntValue();
            String from=(String)vString.elementAt(0);
            String tableHost=(String)vString.elementAt(1);
            String turn=(String)vString.elementAt(2);
            // Unboxing to int and reboxing into a new Integer means a non-Integer or null first
            // element throws here, so slot 3 stays null while slots 0 to 2 are also still unset.
            int status=(Integer)vInt.elementAt(0);
            ret[0]=from;
            ret[1]=tableHost;
            ret[2]=turn;
            ret[3]=new Integer(status);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Same layout as the Phom leave parser plus slot 4, a Boolean that is true only when the
     * second int is 1. The sender, host and turn are read before anything is stored, so a failure
     * leaves every slot null.
     */
    public static Object[] getLeaveTienlenMbTableResult(Object protoRes)
    {
        Object[] ret=new Object[5];
        try
        {
            CommonVectorValue rps=(CommonVectorValue)protoRes;
            Vector vInt=rps.getLstIntValue();
            Vector vString=rps.getLstStringValue();
            String from=(String)vString.elementAt(0);
            String tableHost=(String)vString.elementAt(1);
            String turn=(String)vString.elementAt(2);
            int status=(Integer)vInt.elementAt(0);
            boolean isBlack=((Integer)vInt.elementAt(1)==1)?true:false;
            ret[0]=from;
            ret[1]=tableHost;
            ret[2]=turn;
            ret[3]=new Integer(status);
            ret[4]=new Boolean(isBlack);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Always returns a User object, even on failure, in which case only the fields set before the
     * exception are filled.
     */
    public static User getUserInfoResult(Object protoRes)
    {
        User user = new User();
        try
        {
            com.k2.vmg.trachanh.proto.User protoUser = (com.k2.vmg.trachanh.proto.User)protoRes;
            user.setUsername(protoUser.getUsername());
            user.setBalance(protoUser.getBalance());
            int gender=protoUser.getGender();
            user.setImgAvatar(protoUser.getImgAvatar());
            user.setGuildIcon(protoUser.getGuildIcon());
            user.setGuildName(protoUser.getGuildName());
            user.setStatus(protoUser.getUserStatus());
            user.setGender(gender);
            user.setFullname(protoUser.getName());
            user.setRelationship(protoUser.getRelationship());
            user.setPhone(protoUser.getMobile());
            user.setAddress(protoUser.getAddress());
            user.setInfo(protoUser.getAddtionInfor());
            user.setBirthDay(protoUser.getBirthday());
            user.setExperience(protoUser.getExperience());
            user.setGod(protoUser.getGod());
            // The rank setter is given the value of getSession().
            user.setRank(protoUser.getSession());
            // The display name falls back to the username when the screen name is null or empty.
            user.screen_name = protoUser.getScreenName()!=null && !protoUser.getScreenName().equals("")?protoUser.getScreenName():protoUser.getUsername();
            Vector vExp = protoUser.getExp();
            // Adds one GameLevel per ExperienceInfo to user.vLevel in response order, holding the
            // level, wins, losses, progress rate, game title and experience for that game.
            for(int i=0;i<vExp.size();i++)
            {
                ExperienceInfo exp = (ExperienceInfo)vExp.elementAt(i);
                User.GameLevel level = new User.GameLevel();
                level.setLevel(exp.getLevel());
                level.setLoose(exp.getLooseMatch());
                level.setWin(exp.getWinMatch());
                level.setPercentToNextLevel(exp.getRate());
                level.setGame(exp.getGameTitle());
                level.setExp(exp.getExperience());
                user.vLevel.add(level);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return user;
    }
    /**
     * Expects at least two strings, the sender then the message; with fewer, the exception is
     * caught and null is returned.
     */
    public static ChatMessage getChatMessage(Object protoRes)
    {
        ChatMessage message=null;
        try
        {
            CommonVectorValue rps=(CommonVectorValue)protoRes;
            Vector vString=rps.getLstStringValue();
            String from=(String)vString.elementAt(0);
            String message1=(String)vString.elementAt(1);
            message=new ChatMessage(from,message1);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return message;
    }
    /**
     * Chooses the message form from the first int, which is 1 when the int list is empty. Type 1
     * needs three strings (sender, text, time), type 0 needs one string (text only), and any other
     * type, or a failure, returns null.
     */
    public static ChatMessage getChatMessage2(Object protoRes)
    {
        try
        {
            CommonVectorValue rps=(CommonVectorValue)protoRes;
            Vector vString=rps.getLstStringValue();
            Vector vInt = rps.getLstIntValue();
            int type = 1;
            if(vInt.size()>0)
                type = ((Integer)vInt.elementAt(0)).intValue();
            if(type==1){
                String from=(String)vString.elementAt(0);
                String message1=(String)vString.elementAt(1);
                String time = (String)vString.elementAt(2);
                return new ChatMessage(from,message1,time);
            }
            else if(type==0){
                String message1=(String)vString.elementAt(0);
                return new ChatMessage(message1,type);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Pairs the string and int lists index by index into ReadyStatus objects, where ready is true
     * only for an int of 1. The array length comes from the int list, so the string list must be
     * at least as long, or the method returns null.
     */
    public static Object[] getReadyStatus(Object protoRes)
    {
        try
        {
            CommonVectorValue rps=(CommonVectorValue)protoRes;
            Vector vInt=rps.getLstIntValue();
            Vector vString=rps.getLstStringValue();
            Object[] os=new Object[vInt.size()];
            for (int i=0;i<os.length;i++)
            {
                // For example, strings ["a","b"] with ints [1,0] give a ready status for "a" and a
                // not-ready status for "b".
                ReadyStatus rs=new ReadyStatus((String) vString.elementAt(i), ((Integer)vInt.elementAt(i)).intValue()==1);
                os[i]=rs;
            }
            return os;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * The cast sits outside the try, so a response of the wrong type throws to the caller instead
     * of returning a partly filled array.
     */
    public static Object[] getLiengStartGameResult(Object rsp){
        Object[] ret=new Object[4];
        CommonVectorValue rps=(CommonVectorValue)rsp;
        try
        {
            String turn=(String)rps.getLstStringValue().elementAt(0);
            // Returns {chickKoin, point, turn, the remaining ints}. For example, ints
            // [50,3,12,7,9] give chickKoin 50, point 3 and a remainder of [12,7,9].
            Vector vInt = rps.getLstIntValue();
            Integer chickKoin=(Integer)vInt.elementAt(0);
            Integer point=(Integer)vInt.elementAt(1);
            //remove koin,point
            vInt.removeElementAt(0);
            vInt.removeElementAt(0);
            ret[0]=chickKoin;
            ret[1]=point;
            ret[2]=turn;
            ret[3]=vInt;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * The cast is outside the try, so a wrong type throws to the caller. Only slot 0 is set, to a
     * new typed Vector<Integer> holding every int in order; slot 1 is always null.
     */
    public static Object[] getBacayStartGameResult(Object rsp){
        Object[] ret=new Object[2];
        CommonVectorValue rps=(CommonVectorValue)rsp;
        try
        {
            Vector <Integer>vInt = new Vector<Integer>();
            for (int i=0;i<rps.getLstIntValue().size();i++){
                vInt.add((int)((Integer)rps.getLstIntValue().elementAt(i)));
            }
            ret[0]=vInt;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Passes the int vector and the string vector through unchanged as {ints, strings}, with no
     * per-element checks.
     */
    public static Object[] getBacayNewStartGameResult(Object rsp){
        Object[] ret=new Object[2];
        CommonVectorValue rps=(CommonVectorValue)rsp;
        try
        {
            // vint la board
            ret[0] = rps.getLstIntValue();
            // chairs
            ret[1] = rps.getLstStringValue();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Card ids are mapped by CardMapper.convertCardTienlenToRender before being returned in slot
     * 0, and slot 1 holds the first string. If the string list is empty, slot 0 is already set
     * while slot 1 stays null.
     */
    public static Object[] getTlmbStartGameResult(Object rsp){
        Object[] ret=new Object[2];
        try
        {
            CommonVectorValue rps=(CommonVectorValue)rsp;
            Vector vCard=rps.getLstIntValue();
            vCard=CardMapper.convertCardTienlenToRender(vCard);
            ret[0]=vCard;
            ret[1]=rps.getLstStringValue().elementAt(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Unlike the Tienlen start parser, the card ids are returned as received, with no CardMapper
     * conversion.
     */
    public static Object[] getMaubinhStartGameResult(Object rsp)
    {
        Object[] ret=new Object[2];
        try
        {
            System.out.println("RPS="+rsp);
            CommonVectorValue rps=(CommonVectorValue)rsp;
            Vector vCard=rps.getLstIntValue();
            ret[0]=vCard;
            ret[1]=rps.getLstStringValue().elementAt(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns a one-slot array holding the QuizQuestion, or a null slot if the answers cannot be
     * placed.
     */
    public static Object[] getQuizStartGameResult(Object rsp){
        Object[] ret=new Object[1];
        try
        {
            OlpQuestion rps=(OlpQuestion)rsp;
            CommonVectorValue vAnswer=rps.getLstAnswer();

            Vector vInt=vAnswer.getLstIntValue();
            Vector vString=vAnswer.getLstStringValue();
            String[] arrAnswer=new String[vInt.size()];
            // Uses the same 1-based answer placement as the join parser. For example, ints [3,1,2]
            // with strings ["C","A","B"] give ["A","B","C"]. A duplicated slot number overwrites
            // an earlier answer and leaves another slot null.
            for (int i=0;i<arrAnswer.length;i++)
            {
                int idx=(Integer)vInt.elementAt(i);
                String text=(String)vString.elementAt(i);
                arrAnswer[idx-1]=text;
            }
            int questionId=rps.getId();
            String question=rps.getContent();
            ret[0]=new QuizQuestion(questionId,question,arrAnswer);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns {first string, the int vector}, with the string read before the ints are stored.
     */
    public static Object[] getPhomStartGameResult(Object rsp){
        Object[] ret=new Object[2];
        try
        {
            CommonVectorValue rps=(CommonVectorValue)rsp;
            Vector vInt=rps.getLstIntValue();
            String from=(String)rps.getLstStringValue().elementAt(0);
            ret[0]=from;
            ret[1]=vInt;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns {player who dropped the card, dropped card id, next turn}; only the first int is
     * read.
     */
    public static Object[] getPhomDropCardResult(Object rsp){
        Object[] ret=new Object[3];
        try
        {

            CommonVectorValue rps=(CommonVectorValue)rsp;
            Vector vInt=rps.getLstIntValue();
            Vector vString=rps.getLstStringValue();
            String username=(String)vString.elementAt(0);
            String turn=(String)vString.elementAt(1);
            ret[0]=username;
            ret[1]=vInt.elementAt(0);
            ret[2]=turn;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Always returns a TlmbDropResult; on failure it holds whatever fields were set before the
     * exception.
     */
    public static TlmbDropResult getTlmbDropCardResult(Object rsp){
        //int: id card played
        //String: username,turn,position,penalty,cardLeft,winMoney,winBalance,looseUser,looseBalance,realWinMoney
        TlmbDropResult ret=new TlmbDropResult();
        try
        {
            CommonVectorValue rps=(CommonVectorValue)rsp;
            Vector vInt=rps.getLstIntValue();
            Vector vString=rps.getLstStringValue();
            // Card ids are converted for rendering before being stored, so ret.vCardId never holds
            // raw wire ids.
            vInt=CardMapper.convertCardTienlenToRender(vInt);
            Vector vCardId=vInt;
            ret.username=(String)vString.elementAt(0);
            ret.turn=(String)vString.elementAt(1);
            // The position, the penalty flag and the card count arrive as strings and are parsed
            // here; a non-numeric string throws NumberFormatException, which leaves the later
            // fields unset.
            ret.position=Integer.parseInt((String)vString.elementAt(2));
            ret.vCardId=vCardId;
            ret.penalty=((String)vString.elementAt(3)).equals("1")?true:false;
            ret.cardLeft=Integer.parseInt((String)vString.elementAt(4));
            // The money fields at string indexes 5 to 9 are read only when the penalty string is
            // exactly "1", so a drop without a penalty needs just five strings.
            if (ret.penalty==true)
            {
                ret.realWinMoney=Integer.parseInt((String)vString.elementAt(9));
                ret.looseBalance=Integer.parseInt((String)vString.elementAt(8));
                ret.looseUser=(String)vString.elementAt(7);
                ret.winBalance=Integer.parseInt((String)vString.elementAt(6));
                ret.winMoney=Integer.parseInt((String)vString.elementAt(5));
            }
            System.out.println("VT="+vString);
            System.out.println("K2 PARSER="+ret.username+"|"+ret.cardLeft);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns null if reading the turn fails. Otherwise it returns {turn, card id} when exactly
     * one int is present, and {turn} alone for zero or several ints, so callers must check the
     * array length.
     */
    public static Object[] getDrawCardResult(Object rsp){
        Object[] ret=null;
        try
        {
            CommonVectorValue rps=(CommonVectorValue)rsp;
            Vector vInt=rps.getLstIntValue();
            String turn=(String)rps.getLstStringValue().elementAt(0);
            if (vInt.size()==1){
                ret=new Object[2];
                ret[0]=turn;
                ret[1]=vInt.elementAt(0);
            }else{
                ret=new Object[1];
                ret[0]=turn;
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns null on any failure, including when the int list has fewer than six entries, because
     * index 5 is read before the result is built.
     */
    public static PhomAnQuanResult getCatchCardResult(Object rsp){
        //int: cardId,money,balanceCatched,balanceBeCatched,cardIdChuyen,moneyPlus
        //String: turn,userChuyen,userNhan
        PhomAnQuanResult result=null;
        try
        {
            CommonVectorValue rps=(CommonVectorValue)rsp;
            Vector vInt=rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            String turn=(String)vString.elementAt(0);
            int cardId=(Integer)vInt.elementAt(0);
            int money=(Integer)vInt.elementAt(1);
            int balanceCatched=(Integer)vInt.elementAt(2);
            int balanceBeCatched=(Integer)vInt.elementAt(3);
            int moneyPlus = (Integer)vInt.elementAt(5);
            result=new PhomAnQuanResult(turn,cardId,money,moneyPlus,balanceCatched,balanceBeCatched);
            result.userChuyen="";
            int cardIdChuyen=(Integer)vInt.elementAt(4);
            // An id of -1 at int index 4 means no transfer took place, so userChuyen stays empty
            // and userNhan and cardIdChuyen keep the values they got in the constructor. Any other
            // id requires strings 1 and 2.
            if (cardIdChuyen!=-1)
            {
                result.userChuyen=(String)vString.elementAt(1);
                result.userNhan=(String)vString.elementAt(2);
                result.cardIdChuyen=cardIdChuyen;
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            result=null;
        }
        return result;
    }
    /**
     * Returns {Vector of BacayResult, new host}, with one result per player entry holding the
     * point, balance, money change and card ids.
     */
    public static Object[] bacayTinhDiemReceived(Object rsp)
    {
        Object[] ret=new Object[2];
        try
        {
            GambResultResponse rps=(GambResultResponse)rsp;
            Vector vPlayerResult = rps.getLstResult();
            Vector vResult=new Vector();
            String newhost=rps.getHostPlayer();
            for (int i=0;i<vPlayerResult.size();i++)
            {
                GambPlayerResult result = (GambPlayerResult)vPlayerResult.elementAt(i);
                int point=result.getPoint();
                String usn=result.getUsername();
                int balance=result.getBalance();
                int diff=result.getMoney();
                Vector vCardId=result.getLstCardId();
                vResult.addElement(new BacayResult(usn,point,balance,diff,vCardId));
            }
            ret[0]=vResult;
            ret[1]=newhost;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns a one-slot array holding a Vector of QuizResult.
     */
    public static Object[] quizTinhDiemReceived(Object rsp)
    {
        Object[] ret=new Object[1];
        try
        {
            GambResultResponse rps=(GambResultResponse)rsp;
            Vector vResult=new Vector();
            Vector vPlayerResult = rps.getLstResult();
            for (int i=0;i<vPlayerResult.size();i++)
            {
                GambPlayerResult result = (GambPlayerResult)vPlayerResult.elementAt(i);
                int numCorrect=result.getPoint();
                String usn=result.getUsername();
                int balance=result.getBalance();
                int diff=result.getMoney();
                // A player counts as a winner only when the money change is positive, so a change
                // of 0 is recorded as not winning.
                int win=result.getMoney()>0?1:0;
                vResult.addElement(new QuizResult(usn,numCorrect,win==1,balance,diff));
            }
            ret[0]=vResult;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * The point field is read as the thoi status, the card ids are converted for rendering, and
     * the position is passed to the TienlenMbResult constructor twice, both as the win position
     * and as the later position argument.
     */
    public static Object[] tlmbTinhDiemReceived(Object rsp)
    {
        Object[] ret=new Object[1];
        try
        {
            GambResultResponse rps=(GambResultResponse)rsp;
            Vector vProtoResult=rps.getLstResult();
            Vector vResult=new Vector();
            for (int i=0;i<vProtoResult.size();i++)
            {
                GambPlayerResult result = (GambPlayerResult)vProtoResult.elementAt(i);
                int winPostion=result.getPosition();
                String usn=result.getUsername();
                int balance=result.getBalance();
                int diff=result.getMoney();
                int thoiStatus=result.getPoint();
                int bigWinner=result.getBigWinner();
                Vector vCardId=CardMapper.convertCardTienlenToRender(result.getLstCardId());
                vResult.addElement(new TienlenMbResult(usn,winPostion,balance,diff,thoiStatus,vCardId,result.getPosition(),bigWinner));
            }
            ret[0]=vResult;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Builds one MaubinhPlayerResult per entry, where isThoi is true only when getTlThoi() is 1.
     * The card ids are passed as received, and the position is supplied twice, as in the Tienlen
     * result parser.
     */
    public static Object[] maubinhTinhDiemReceived(Object rsp)
    {
        Object[] ret=new Object[1];
        try
        {
            GambResultResponse rps=(GambResultResponse)rsp;
            Vector vProtoResult=rps.getLstResult();
            Vector vResult=new Vector();
            for (int i=0;i<vProtoResult.size();i++)
            {
                GambPlayerResult result = (GambPlayerResult)vProtoResult.elementAt(i);
                int winPostion=result.getPosition();
                String usn=result.getUsername();
                int balance=result.getBalance();
                int diff=result.getMoney();
                int point=result.getPoint();
                boolean isThoi=result.getTlThoi()==1;
                vResult.addElement( new MaubinhPlayerResult(usn,winPostion,balance,diff,isThoi,point,result.getLstCardId(),result.getPosition()));
            }
            ret[0]=vResult;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns a one-slot array holding a Vector of PhomResult, with one result per entry that
     * keeps the position, point, card ids, balance, money change and big-winner value.
     */
    public static Object[] phomTinhDiemReceived(Object rsp)
    {
        Object[] ret=new Object[1];
        try
        {
            GambResultResponse rps=(GambResultResponse)rsp;
            Vector vPlayerResult=rps.getLstResult();
            Vector vResult=new Vector();
            for (int i=0;i<vPlayerResult.size();i++)
            {
                GambPlayerResult result=(GambPlayerResult)vPlayerResult.elementAt(i);
                int pos=result.getPosition();
                String usn=result.getUsername();
                int point=result.getPoint();
                Vector vCardId=result.getLstCardId();
                int balance=result.getBalance();
                int diffBalance=result.getMoney();
                int bigWinner=result.getBigWinner();
                PhomResult resultPhom=new PhomResult(pos,usn,point,vCardId,balance,diffBalance,bigWinner);
                vResult.addElement(resultPhom);
            }
            ret[0]=vResult;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns {player who laid down phoms, turn, Vector of int vectors}; each CommonVectorValue in
     * the list contributes its int list as one phom.
     */
    public static Object[] getHaPhomReceived(Object rsp)
    {
        Object[] ret=new Object[3];
        try
        {
            PhomListBo rps=(PhomListBo)rsp;
            String userHaPhom=rps.getUserHa();
            String turn=rps.getTurn();
            // A missing turn is replaced with an empty string, so callers can compare it without a
            // null check.
            if (turn==null) turn="";
            Vector vPhoms=new Vector();
            Vector vProtoPhom=rps.getListPhom();
            for(int i=0;i<vProtoPhom.size();i++)
            {
                CommonVectorValue protoPhom=(CommonVectorValue)vProtoPhom.elementAt(i);
                Vector vPhom=protoPhom.getLstIntValue();
                vPhoms.addElement(vPhom);
            }
            ret[0]=userHaPhom;
            ret[1]=turn;
            ret[2]=vPhoms;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Builds one GuiBai per send entry, all from the same sender to that entry's receiver. The
     * send list is returned in slot 0 and the turn in slot 1.
     */
    public static Object[] getGuiReceived(Object rsp)
    {
        Object[] ret=new Object[2];
        Vector vGui=new Vector();
        try
        {
            PhomSendCardResponse rps=(PhomSendCardResponse)rsp;
            String sender=rps.getUsername();
            String turn=rps.getTurn();
            Vector vSendCard=rps.getLstSendCard();
            for (int i=0;i<vSendCard.size();i++)
            {
                PhomSendCard sendProto=(PhomSendCard)vSendCard.elementAt(i);
                String receiver=sendProto.getToUser();
                Vector vCardId=sendProto.getLstCardId();
                GuiBai gui=new GuiBai(sender,receiver,vCardId);
                vGui.addElement(gui);
            }
            ret[0]=vGui;
            ret[1]=turn;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns {usernames, money change per user}, and also updates the shared client balance for
     * the logged-in user.
     */
    public static Object[] jumpTinhDiemReceived(Object rsp)
    {
        Object[] ret=new Object[2];
        try
        {
            CommonVectorValue rps=(CommonVectorValue)rsp;
            Vector vInt=rps.getLstIntValue();
            Vector vStr=rps.getLstStringValue();
            Vector listMoney=new Vector();
            // vInt holds a (balance, money) pair per user in vStr
            for (int i=0;i<vStr.size();i++)
            {
                // User i owns ints 2i (new balance) and 2i+1 (money change). For example, with
                // users ["a","b"] and ints [100,5,200,-5], user "b" has balance 200 and change -5,
                // and listMoney becomes [5,-5]; the int list must hold twice as many entries as
                // there are users.
                if(BemContext.instance.username.equals(vStr.elementAt(i).toString())){
                    // BemContext.instance.balance is overwritten only for the entry whose name
                    // matches the logged-in username. If the username is null, equals throws, and
                    // ret is returned with both slots null.
                    BemContext.instance.balance=Integer.parseInt(vInt.elementAt(i*2).toString());
                }
                listMoney.addElement(vInt.elementAt(i*2+1));

            }
            ret[0]=vStr;
            ret[1]=listMoney;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
}
