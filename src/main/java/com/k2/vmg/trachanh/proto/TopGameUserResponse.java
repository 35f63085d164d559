/*
 * Holds an immutable list of GameTopUser entries plus an optional integer type, encoded to and
 * decoded from the protocol-buffer wire format through the javame protobuf library. No field is
 * required, so build never throws here. During parsing, each entry of field 1 arrives as raw
 * bytes; populateBuilderWithField decodes them with a fresh inner reader and GameTopUser's own
 * populateBuilderWithField, then appends the result to the builder's Vector. The built message
 * keeps that same Vector object, so later additions through the builder also show up in it.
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

public final class TopGameUserResponse extends AbstractOutputWriter  {

    /**
     * Filled with GameTopUser objects by parsing and by addElementLstGame; with no entries it is
     * the builder's empty Vector.
     */
    private final Vector lstGame;
    private final int type;
    private final boolean hasType;

    private static final int fieldNumberLstGame = 1;
    private static final int fieldNumberType = 2;

    private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();

    public static Builder newBuilder() {
        return new Builder();
    }

    private TopGameUserResponse(Builder builder) {
        lstGame = builder.lstGame;
        type = builder.type;
        hasType = builder.hasType;
    }

    public Vector getLstGame() {
        return lstGame;
    }

    public int getType() {
        return type;
    }

    public boolean hasType() {
        return hasType;
    }

    public String toString(){
        String retValue = "";
        retValue += getClass().getName() + "(";

        retValue += "lstGame = " + lstGame + "   ";
        if (hasType) {
            retValue += "type = " + type + "   ";
        }
        return retValue + ")";
    }

    public int computeSize() {
        int totalSize = 0;

        // The list is always counted, inside computeNestedMessageSize, while type is counted only
        // when set, matching writeFields.
        if (hasType) {
            totalSize += ComputeSizeUtil.computeIntSize(2, type);
        }

        totalSize += computeNestedMessageSize();

        return totalSize;
    }

    private int computeNestedMessageSize() {
        int messageSize = 0;

        messageSize += ComputeSizeUtil.computeListSize(1, 8, lstGame);

        return messageSize;
    }

    public void writeFields(OutputWriter writer) throws IOException {
        writer.writeList(fieldNumberLstGame, 8, lstGame);
        if (hasType) {
            writer.writeInt(fieldNumberType, type);
        }
    }

    static TopGameUserResponse parseFields(InputReader reader) throws IOException {
        int tagFieldNumber = getNextFieldNumber(reader);
        Builder builder = newBuilder();

        while (tagFieldNumber > 0) {
            boolean found = populateBuilderWithField(reader, builder, tagFieldNumber);
            // An unrecognised field's content is read and dropped so the next tag is read in step.
            if (!found) {
                //Read content if message contains field numbers not specified in .proto-file
                reader.getPreviousTagDataTypeAndReadContent();
            }

            tagFieldNumber = getNextFieldNumber(reader);
        }

        return builder.build();
    }

    static int getNextFieldNumber(InputReader reader) throws IOException {
        return reader.getNextFieldNumber();
    }

    static boolean populateBuilderWithField(InputReader reader, Builder builder, int tagFieldNumber) throws IOException {
        boolean fieldFound = true;

        switch (tagFieldNumber) {
            case fieldNumberLstGame: {
                // Each element is one entry's encoded bytes; the entries are decoded one by one
                // and appended, so they keep their input order.
                Vector vcLstGame = reader.readMessages(tagFieldNumber);
                for (int i = 0; i < vcLstGame.size(); i++) {
                    byte[] eachBinData = (byte[]) vcLstGame.elementAt(i);
                    GameTopUser.Builder builderLstGame = GameTopUser.newBuilder();
                    // The inner reader uses this class's shared handler, not one set on
                    // GameTopUser.
                    InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                    boolean boolLstGame = true;
                    int nestedFieldLstGame = getNextFieldNumber(innerInputReader);
                    // Feeds the entry's fields one at a time until
                    // GameTopUser.populateBuilderWithField returns false.
                    while (boolLstGame) {
                        boolLstGame = GameTopUser.populateBuilderWithField(innerInputReader, builderLstGame, nestedFieldLstGame);
                        if (boolLstGame) {
                            nestedFieldLstGame = getNextFieldNumber(innerInputReader);
                        }
                    }
                    // Any exception from building an entry propagates and aborts the whole parse.
                    builder.addElementLstGame(builderLstGame.build());
                }

                break;
            }

            case fieldNumberType: {
                // A repeated type field overwrites the earlier value.
                builder.setType(reader.readInt(tagFieldNumber));
                break;
            }

            default: {
                fieldFound = false;
            }
        }

        return fieldFound;
    }

    /**
     * Affects every later parse of this class, including the inner readers for list entries.
     */
    public static void setUnknownTagHandler(UnknownTagHandler unknownTagHandler) {
        TopGameUserResponse.unknownTagHandler = unknownTagHandler;
    }

    public static TopGameUserResponse parseFrom(byte[] data) throws IOException {
        return parseFields(new InputReader(data, unknownTagHandler));
    }

    public static TopGameUserResponse parseFrom(InputStream inputStream) throws IOException {
        return parseFields(new InputReader(inputStream, unknownTagHandler));
    }

    public static TopGameUserResponse parseDelimitedFrom(final InputStream inputStream) throws IOException {
        // Only the number of bytes given by the length prefix is parsed, so following messages
        // stay unread in the stream.
        final int limit = DelimitedSizeUtil.readDelimitedSize(inputStream);
        return parseFields(new InputReader(new DelimitedInputStream(inputStream, limit), unknownTagHandler));
    }

    public static class Builder {

        private Vector lstGame = new Vector();
        private boolean hasLstGame = false;
        private boolean hasType = false;
        private int type;

        private Builder() {
        }

        /**
         * Adopts the caller's Vector itself, so later addElementLstGame calls append into that
         * caller-owned object.
         */
        public Builder setLstGame(Vector lstGame) {
            if (!hasLstGame) {
                hasLstGame = true;
            }
            this.lstGame = lstGame;
            return this;
        }

        public Builder addElementLstGame(GameTopUser element) {
            if (!hasLstGame) {
                hasLstGame = true;
            }
            lstGame.addElement(element);
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            hasType = true;
            return this;
        }

        public TopGameUserResponse build() {
            return new TopGameUserResponse(this);
        }

    }

}
