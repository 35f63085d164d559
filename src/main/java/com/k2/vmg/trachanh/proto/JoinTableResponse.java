/*
 * Holds one protobuf message: a repeated player list, several optional int settings, an optional
 * nested OlpQuestion and two optional strings. It is filled through the nested Builder and does
 * not change after build(). Encoding runs computeSize, which sums tag-plus-value sizes of the set
 * fields and nested messages, then writeFields, which emits each set field under its number.
 * Decoding enters through parseFrom or parseDelimitedFrom, which wrap the input in an InputReader
 * with the shared static unknownTagHandler. parseFields then loops field by field, and
 * populateBuilderWithField dispatches each number to a Builder setter before build().
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;
import net.jarlehansen.protobuf.javame.ComputeSizeUtil;
import net.jarlehansen.protobuf.javame.input.DelimitedInputStream;
import net.jarlehansen.protobuf.javame.input.DelimitedSizeUtil;
import net.jarlehansen.protobuf.javame.input.InputReader;
import net.jarlehansen.protobuf.javame.input.taghandler.DefaultUnknownTagHandlerImpl;
import net.jarlehansen.protobuf.javame.input.taghandler.UnknownTagHandler;
import net.jarlehansen.protobuf.javame.output.OutputWriter;

/**
 * Every optional scalar has a paired has-flag because an unset int reads as 0, exactly like one
 * explicitly set to 0.
 */
public final class JoinTableResponse extends AbstractOutputWriter {
    //message fields
    private final Vector lstPlayer; //repeated
    private final int blind;
    /**
     * Each has-flag decides whether its field is counted in computeSize, written by writeFields
     * and shown by toString; next to a false flag the value is the Builder's Java default, 0 or
     * null.
     */
    private final boolean hasBlind;
    private final int speedType;
    private final boolean hasSpeedType;
    private final int olpCurrentQuestionNumber;
    private final boolean hasOlpCurrentQuestionNumber;
    private final int olpTotalQuestion;
    private final boolean hasOlpTotalQuestion;
    /**
     * Dereferenced by computeNestedMessageSize and writeFields only when hasOlpCurrentQuestion is
     * true.
     */
    private final OlpQuestion olpCurrentQuestion; //optional
    private final boolean hasOlpCurrentQuestion;
	private final int maxTo;
    private final boolean hasMaxTo;
    private final int chickenKoin;
    private final boolean hasChickenKoin;
    private final int roomId;
    private final boolean hasRoomId;
    private final String tableName;
    private final boolean hasTableName;
    private final String turn;
    private final boolean hasTurn;

	//field numbers
    private final static int fieldNumberLstPlayer = 1;
    /**
     * These are the wire tags used both when writing and when dispatching in
     * populateBuilderWithField, so changing one breaks exchange with any peer encoding the same
     * message.
     */
    private final static int fieldNumberBlind = 2;
    private final static int fieldNumberSpeedType = 3;
    private final static int fieldNumberOlpCurrentQuestionNumber = 4;
    private final static int fieldNumberOlpTotalQuestion = 5;
	private final static int fieldNumberOlpCurrentQuestion = 6;
	private final static int fieldNumberMaxTo = 7;
	private final static int fieldNumberChickenKoin = 8;
	private final static int fieldNumberRoomId = 9;
	private final static int fieldNumberTableName = 10;
	private final static int fieldNumberTurn = 11;
	

    /**
     * Shared by every parse of this class, including the inner readers built for nested players
     * and questions.
     */
    private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies references, so lstPlayer is the very Vector the Builder held; adding to the Builder
     * after build() also changes this message.
     */
    private JoinTableResponse(Builder builder) {
        lstPlayer = builder.lstPlayer;
        blind = builder.blind;
        hasBlind = builder.hasBlind;
        speedType = builder.speedType;
        hasSpeedType = builder.hasSpeedType;
        olpCurrentQuestionNumber = builder.olpCurrentQuestionNumber;
        hasOlpCurrentQuestionNumber = builder.hasOlpCurrentQuestionNumber;
        olpTotalQuestion = builder.olpTotalQuestion;
        hasOlpTotalQuestion = builder.hasOlpTotalQuestion;
        olpCurrentQuestion = builder.olpCurrentQuestion;
        hasOlpCurrentQuestion = builder.hasOlpCurrentQuestion;
		maxTo = builder.maxTo;
        hasMaxTo = builder.hasMaxTo;
	    chickenKoin = builder.chickenKoin;
        hasChickenKoin = builder.hasChickenKoin;
        roomId = builder.roomId;
        hasRoomId = builder.hasRoomId;
        tableName = builder.tableName;
        hasTableName = builder.hasTableName;
        turn = builder.turn;
        hasTurn = builder.hasTurn;
	
    }

    /**
     * Returns the stored Vector itself; when filled by parsing or addElementLstPlayer its elements
     * are GambPlayer objects.
     */
    public Vector getLstPlayer() { //getter for a repeated field
        return lstPlayer;
    }
    public int getBlind() {
        return blind;
    }

    public boolean hasBlind() {
        return hasBlind;
    }

    public int getSpeedType() {
        return speedType;
    }

    public boolean hasSpeedType() {
        return hasSpeedType;
    }

    public int getOlpCurrentQuestionNumber() {
        return olpCurrentQuestionNumber;
    }

    public boolean hasOlpCurrentQuestionNumber() {
        return hasOlpCurrentQuestionNumber;
    }

    public int getOlpTotalQuestion() {
        return olpTotalQuestion;
    }

    public boolean hasOlpTotalQuestion() {
        return hasOlpTotalQuestion;
    }

    public OlpQuestion getOlpCurrentQuestion() {
        return olpCurrentQuestion;
    }

    public boolean hasOlpCurrentQuestion() {
        return hasOlpCurrentQuestion;
    }
	
	public int getMaxTo() {
        return maxTo;
    }

    public boolean hasMaxTo() {
        return hasMaxTo;
    }
	
	public int getChickenKoin() {
        return chickenKoin;
    }

    public boolean hasChickenKoin() {
        return hasChickenKoin;
    }
	
	public int getRoomId() {
        return roomId;
    }

    public boolean hasRoomId() {
        return hasRoomId;
    }
	
	public String getTableName() {
        return tableName;
    }

    public boolean hasTableName() {
        return hasTableName;
    }
	
	public String getTurn() {
        return turn;
    }

    public boolean hasTurn() {
        return hasTurn;
    }
	
    /**
     * lstPlayer is always printed using the Vector's own text, while each optional field appears
     * only when its has-flag is set.
     */
    public String toString() {
        String retValue = "";
        retValue += this.getClass().getName() + "(";
        retValue += "lstPlayer = " + lstPlayer + "   ";
        if (hasBlind) {
            retValue += "blind = " + blind + "   ";
        }
        if (hasSpeedType) {
            retValue += "speedType = " + speedType + "   ";
        }
        if (hasOlpCurrentQuestionNumber) {
            retValue += "olpCurrentQuestionNumber = " + olpCurrentQuestionNumber + "   ";
        }
        if (hasOlpTotalQuestion) {
            retValue += "olpTotalQuestion = " + olpTotalQuestion + "   ";
        }
        if (hasOlpCurrentQuestion) {
            retValue += "olpCurrentQuestion = " + olpCurrentQuestion + "   ";
        }
		if (hasMaxTo) {
            retValue += "maxTo = " + maxTo + "   ";
        }
		if (hasChickenKoin) {
            retValue += "chickenKoin = " + chickenKoin + "   ";
        }
		if (hasRoomId) {
            retValue += "roomId = " + roomId + "   ";
        }
		if (hasTableName) {
            retValue += "tableName = " + tableName + "   ";
        }
		if (hasTurn) {
            retValue += "turn = " + turn + "   ";
        }
        retValue += ")";
        return retValue;
    }
    
	
    /**
     * Returns the byte length writeFields will produce, as needed when this message is nested and
     * its length is written first. Each set int costs its tag plus its varint: blind = 100 under
     * field 2 is 1 tag byte plus 1 value byte, 2 in all, while 300 needs 2 value bytes for 3. Any
     * field added to writeFields must be counted here too.
     */
    public int computeSize() {
        int totalSize = 0;
        if (hasBlind) {
            totalSize += ComputeSizeUtil.computeIntSize(fieldNumberBlind, blind);
        }
        if (hasSpeedType) {
            totalSize += ComputeSizeUtil.computeIntSize(fieldNumberSpeedType, speedType);
        }
        if (hasOlpCurrentQuestionNumber) {
            totalSize += ComputeSizeUtil.computeIntSize(fieldNumberOlpCurrentQuestionNumber, olpCurrentQuestionNumber);
        }
        if (hasOlpTotalQuestion) {
            totalSize += ComputeSizeUtil.computeIntSize(fieldNumberOlpTotalQuestion, olpTotalQuestion);
        }
		if (hasMaxTo) {
            totalSize += ComputeSizeUtil.computeIntSize(fieldNumberMaxTo, maxTo);
        }
		if (hasChickenKoin) {
            totalSize += ComputeSizeUtil.computeIntSize(fieldNumberChickenKoin, chickenKoin);
        }
		if (hasRoomId) {
            totalSize += ComputeSizeUtil.computeIntSize(fieldNumberRoomId, roomId);
        }
		if (hasTableName) {
            totalSize += ComputeSizeUtil.computeStringSize(fieldNumberTableName, tableName);
        }
		if (hasTurn) {
            totalSize += ComputeSizeUtil.computeStringSize(fieldNumberTurn, turn);
        }
		
        // Adds the repeated player list and, when set, the nested question, which are sized apart
        // from the scalar fields above.
        totalSize += this.computeNestedMessageSize();

        return totalSize;
    }
    
    /**
     * The question's part is framed from its own computeSize, so its size always follows whatever
     * OlpQuestion currently holds.
     */
    private int computeNestedMessageSize() {
        int messageSize = 0;
        // 8: data type of the nested message list
        messageSize += ComputeSizeUtil.computeListSize(fieldNumberLstPlayer, 8, lstPlayer);
        if (hasOlpCurrentQuestion) {
            messageSize += ComputeSizeUtil.computeMessageSize(fieldNumberOlpCurrentQuestion, olpCurrentQuestion.computeSize());
        }
        return messageSize;
    }
    
    /**
     * The nested question is framed by writeMessage with its computeSize and then followed
     * directly by its own fields, so that size must match what olpCurrentQuestion.writeFields
     * produces or a reader will misread every later field.
     */
    public void writeFields(OutputWriter writer) throws IOException {
        writer.writeList(fieldNumberLstPlayer, 8, lstPlayer);
        if (hasBlind) {
            writer.writeInt(fieldNumberBlind, blind);
        }
        if (hasSpeedType) {
            writer.writeInt(fieldNumberSpeedType, speedType);
        }
        if (hasOlpCurrentQuestionNumber) {
            writer.writeInt(fieldNumberOlpCurrentQuestionNumber, olpCurrentQuestionNumber);
        }
		if (hasOlpTotalQuestion) {
            writer.writeInt(fieldNumberOlpTotalQuestion, olpTotalQuestion);
        }
        if (hasOlpCurrentQuestion) {
            writer.writeMessage(fieldNumberOlpCurrentQuestion, olpCurrentQuestion.computeSize());
            olpCurrentQuestion.writeFields(writer);
        }
		if (hasMaxTo) {
            writer.writeInt(fieldNumberMaxTo, maxTo);
        }
		if (hasChickenKoin) {
            writer.writeInt(fieldNumberChickenKoin, chickenKoin);
        }
		if (hasRoomId) {
            writer.writeInt(fieldNumberRoomId, roomId);
        }
		if (hasTableName) {
            writer.writeString(fieldNumberTableName, tableName);
        }
		if (hasTurn) {
            writer.writeString(fieldNumberTurn, turn);
        }
    }
    
    /**
     * Reads tags until getNextFieldNumber returns 0 or less; a field seen twice calls its setter
     * again, so for scalars the last value wins.
     */
    static JoinTableResponse parseFields(InputReader reader) throws IOException {
        int fieldNumber = getNextFieldNumber(reader);
        Builder builder = newBuilder();
        while (fieldNumber > 0) {
            boolean found = populateBuilderWithField(reader, builder, fieldNumber);
            // populateBuilderWithField does not consume fields it does not know, so their content
            // is read here before the next tag is fetched; otherwise the next number would be read
            // from inside the skipped value.
            if (!found) {
                reader.getPreviousTagDataTypeAndReadContent();
            }
            fieldNumber = getNextFieldNumber(reader);
        }
        return builder.build();
    }
    
    static int getNextFieldNumber(InputReader reader) throws IOException {
        return reader.getNextFieldNumber();
    }
    
    /**
     * Returns true when fieldNumber matched one of this message's fields and its value went into
     * builder, false otherwise without reading anything.
     */
    static boolean populateBuilderWithField(final InputReader reader, final Builder builder, final int fieldNumber) throws IOException {
        byte[] data = null;
	    Vector vc = null;

        boolean found = true;
        switch (fieldNumber) {
            case fieldNumberLstPlayer:
                //read message field
				vc = reader.readMessages(fieldNumberLstPlayer);

                // readMessages yields one byte[] per encoded player; each gets a fresh InputReader
                // over just those bytes, so a player's fields cannot run into the outer message.
                for(int i=0; i<vc.size(); ++i)
                {
                    data = (byte[]) vc.elementAt(i);
                    
                    com.k2.vmg.trachanh.proto.GambPlayer.Builder builderLstPlayer = com.k2.vmg.trachanh.proto.GambPlayer.newBuilder();
                    InputReader innerInputReader = new InputReader(data, unknownTagHandler);
                    boolean boolLstPlayer = true;
                    int nestedFieldLstPlayer;
                    // Feeds nested numbers to GambPlayer.populateBuilderWithField until it returns
                    // false; unlike parseFields, that last field is not skipped but ends the
                    // element.
                    do {
                        nestedFieldLstPlayer = getNextFieldNumber(innerInputReader);
                        boolLstPlayer = com.k2.vmg.trachanh.proto.GambPlayer.populateBuilderWithField(innerInputReader, builderLstPlayer, nestedFieldLstPlayer);
                    } while (boolLstPlayer);
                    // Players are appended in the order their byte arrays come back, keeping wire
                    // order.
                    builder.addElementLstPlayer(builderLstPlayer.build());
                    }
                break;
            case fieldNumberBlind:
                //read int field
                builder.setBlind(reader.readInt(fieldNumber));
                break;
            case fieldNumberSpeedType:
                //read int field
                builder.setSpeedType(reader.readInt(fieldNumber));
                break;
            case fieldNumberOlpCurrentQuestionNumber:
                //read int field
                builder.setOlpCurrentQuestionNumber(reader.readInt(fieldNumber));
                break;
            case fieldNumberOlpTotalQuestion:
                //read int field
                builder.setOlpTotalQuestion(reader.readInt(fieldNumber));
                break;
			case fieldNumberOlpCurrentQuestion:
                //read message field
                
                vc = reader.readMessages(fieldNumberOlpCurrentQuestion);

                // Each returned entry is parsed and passed to setOlpCurrentQuestion in turn, so
                // the last one replaces earlier ones; an empty result leaves hasOlpCurrentQuestion
                // false.
                for(int i=0; i<vc.size(); ++i)
                {
                    data = (byte[]) vc.elementAt(i);

                    OlpQuestion.Builder builderOlpCurrentQuestion = OlpQuestion.newBuilder();
                    InputReader innerInputReader = new InputReader(data, unknownTagHandler);
                    boolean boolOlpCurrentQuestion = true;
                    int nestedFieldOlpCurrentQuestion;
                    do {
                        nestedFieldOlpCurrentQuestion = getNextFieldNumber(innerInputReader);
                        boolOlpCurrentQuestion = OlpQuestion.populateBuilderWithField(innerInputReader, builderOlpCurrentQuestion, nestedFieldOlpCurrentQuestion);
                    } while (boolOlpCurrentQuestion);
                    builder.setOlpCurrentQuestion(builderOlpCurrentQuestion.build());
                }
                break;
			case fieldNumberMaxTo:
                //read int field
                builder.setMaxTo(reader.readInt(fieldNumber));
                break;
			case fieldNumberChickenKoin:
                //read int field
                builder.setChickenKoin(reader.readInt(fieldNumber));
                break;
			case fieldNumberRoomId:
                //read int field
                builder.setRoomId(reader.readInt(fieldNumber));
                break;
			case fieldNumberTableName:
                //read string field
                builder.setTableName(reader.readString(fieldNumber));
                break;
			case fieldNumberTurn:
                //read string field
                builder.setTurn(reader.readString(fieldNumber));
                break;
            // Leaves the reader untouched and reports false so parseFields does the skipping.
            default:
                found = false;
                break;
        }
        return found;
    }

    /**
     * Static, so it changes handling for every later parse of this class, not just the next one.
     */
    public static void setUnknownTagHandler(UnknownTagHandler unknownTagHandler) {
        JoinTableResponse.unknownTagHandler = unknownTagHandler;
    }

    public static JoinTableResponse parseFrom(byte[] data) throws IOException {
        return parseFields(new InputReader(data, unknownTagHandler));
    }

    public static JoinTableResponse parseFrom(InputStream inputStream) throws IOException {
        return parseFields(new InputReader(inputStream, unknownTagHandler));
    }

    /**
     * Expects a length prefix: readDelimitedSize reads it, and the message is then read through a
     * DelimitedInputStream bounded by that size.
     */
    public static JoinTableResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        int size = DelimitedSizeUtil.readDelimitedSize(inputStream);
        return parseFields(new InputReader(new DelimitedInputStream(inputStream, size), unknownTagHandler));
    }
    
    /**
     * Each setter returns this for chaining; build() may be called more than once, and every
     * result shares the same lstPlayer Vector.
     */
    public static class Builder {
        private Vector lstPlayer = new Vector();
        private boolean hasLstPlayer = false;
        private int blind;
        private boolean hasBlind = false;
        private int speedType;
        private boolean hasSpeedType = false;
        private int olpCurrentQuestionNumber;
        private boolean hasOlpCurrentQuestionNumber = false;
        private int olpTotalQuestion;
        private boolean hasOlpTotalQuestion = false;
        private OlpQuestion olpCurrentQuestion;
        private boolean hasOlpCurrentQuestion = false;
		private int maxTo;
        private boolean hasMaxTo = false;
        private int chickenKoin;
        private boolean hasChickenKoin = false;
        private int roomId;
        private boolean hasRoomId = false;
        private String tableName;
        private boolean hasTableName = false;
        private String turn;
        private boolean hasTurn = false;

        private Builder() {
        }
        /**
         * Takes val itself rather than a copy, so later addElementLstPlayer calls append into the
         * caller's Vector.
         */
        public Builder setLstPlayer(Vector val) {
            if (hasLstPlayer == false) {
                hasLstPlayer = true;
            }
            lstPlayer = val;
            return this;
        }

        /**
         * Appends to whichever Vector is current, at first the empty one created with the Builder.
         */
        public Builder addElementLstPlayer(GambPlayer val)
        {
            if (hasLstPlayer == false) {
                hasLstPlayer = true;
            }
            lstPlayer.addElement(val);
            return this;
        }

        /**
         * Each scalar setter also raises its has-flag, which makes even a 0 count as present; no
         * method clears a flag once set.
         */
        public Builder setBlind(int val) {
            blind = val;
            hasBlind = true;
            return this;
        }
        public Builder setSpeedType(int val) {
            speedType = val;
            hasSpeedType = true;
            return this;
        }
        public Builder setOlpCurrentQuestionNumber(int val) {
            olpCurrentQuestionNumber = val;
            hasOlpCurrentQuestionNumber = true;
            return this;
        }
        public Builder setOlpTotalQuestion(int val) {
            olpTotalQuestion = val;
            hasOlpTotalQuestion = true;
            return this;
        }
        public Builder setOlpCurrentQuestion(OlpQuestion val) {
            olpCurrentQuestion = val;
            hasOlpCurrentQuestion = true;
            return this;
        }
		public Builder setMaxTo(int val) {
            maxTo = val;
            hasMaxTo = true;
            return this;
        }
		public Builder setChickenKoin(int val) {
            chickenKoin = val;
            hasChickenKoin = true;
            return this;
        }
		public Builder setRoomId(int val) {
            roomId = val;
            hasRoomId = true;
            return this;
        }
		public Builder setTableName(String val) {
            tableName = val;
            hasTableName = true;
            return this;
        }
		public Builder setTurn(String val) {
            turn = val;
            hasTurn = true;
            return this;
        }
        /**
         * Each call creates a new message from the current builder state.
         */
        public JoinTableResponse build() {
            return new JoinTableResponse(this);
        }
    }
}
