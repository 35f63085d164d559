/*
 * Holds an immutable message made of a list of Item entries and a required integer balance, and
 * converts it to and from the protocol-buffer wire format through the javame protobuf library.
 * Builder.build throws UninitializedMessageException when setBalance was never called, so bytes
 * without field 2 fail to parse; an absent list just leaves the builder's empty Vector. Each list
 * entry is decoded from its own bytes by a fresh inner reader and Item's populateBuilderWithField.
 * The built message shares the builder's Vector, so later additions through the builder also
 * appear in it.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;
import net.jarlehansen.protobuf.javame.ComputeSizeUtil;
import net.jarlehansen.protobuf.javame.UninitializedMessageException;
import net.jarlehansen.protobuf.javame.input.DelimitedInputStream;
import net.jarlehansen.protobuf.javame.input.DelimitedSizeUtil;
import net.jarlehansen.protobuf.javame.input.InputReader;
import net.jarlehansen.protobuf.javame.input.taghandler.DefaultUnknownTagHandlerImpl;
import net.jarlehansen.protobuf.javame.input.taghandler.UnknownTagHandler;
import net.jarlehansen.protobuf.javame.output.OutputWriter;

public final class UserInfo extends AbstractOutputWriter  {

    private final Vector lstItem;
    private final int balance;

    private static final int fieldNumberLstItem = 1;
    private static final int fieldNumberBalance = 2;

    private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();

    public static Builder newBuilder() {
        return new Builder();
    }

    private UserInfo(Builder builder) {
        // For example, a builder given only items throws with a message ending " balance:false".
        if (!builder.hasBalance) {
            throw new UninitializedMessageException("Not all required fields were included (false = not included in message), " + " balance:" + builder.hasBalance);
        }

        lstItem = builder.lstItem;
        balance = builder.balance;
    }

    public Vector getLstItem() {
        return lstItem;
    }

    public int getBalance() {
        return balance;
    }

    public String toString(){
        String retValue = "";
        retValue += getClass().getName() + "(";

        retValue += "lstItem = " + lstItem + "   ";
        retValue += "balance = " + balance + "   ";
        return retValue + ")";
    }

    public int computeSize() {
        int totalSize = 0;

        // balance is required, so it is always counted, and also always written; the list is
        // counted in computeNestedMessageSize.
        totalSize += ComputeSizeUtil.computeIntSize(2, balance);

        totalSize += computeNestedMessageSize();

        return totalSize;
    }

    private int computeNestedMessageSize() {
        int messageSize = 0;

        messageSize += ComputeSizeUtil.computeListSize(1, 8, lstItem);

        return messageSize;
    }

    public void writeFields(OutputWriter writer) throws IOException {
        // Both fields are written unconditionally, the list first, to match computeSize.
        writer.writeList(fieldNumberLstItem, 8, lstItem);
        writer.writeInt(fieldNumberBalance, balance);
    }

    static UserInfo parseFields(InputReader reader) throws IOException {
        int tagFieldNumber = getNextFieldNumber(reader);
        Builder builder = newBuilder();

        // The loop stops when the reader reports a field number of 0 or less, as at end of input;
        // a repeated balance overwrites the earlier one.
        while (tagFieldNumber > 0) {
            boolean found = populateBuilderWithField(reader, builder, tagFieldNumber);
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
            case fieldNumberLstItem: {
                // Each element is one Item's encoded bytes; the items are decoded in order and
                // appended.
                Vector vcLstItem = reader.readMessages(tagFieldNumber);
                for (int i = 0; i < vcLstItem.size(); i++) {
                    byte[] eachBinData = (byte[]) vcLstItem.elementAt(i);
                    Item.Builder builderLstItem = Item.newBuilder();
                    // Nested reads use UserInfo's shared handler, so setUnknownTagHandler here
                    // also governs Item entries parsed inside a UserInfo.
                    InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                    boolean boolLstItem = true;
                    int nestedFieldLstItem = getNextFieldNumber(innerInputReader);
                    // Feeds the entry's fields until Item.populateBuilderWithField returns false.
                    while (boolLstItem) {
                        boolLstItem = Item.populateBuilderWithField(innerInputReader, builderLstItem, nestedFieldLstItem);
                        if (boolLstItem) {
                            nestedFieldLstItem = getNextFieldNumber(innerInputReader);
                        }
                    }
                    // An exception from building an item aborts the whole UserInfo parse.
                    builder.addElementLstItem(builderLstItem.build());
                }

                break;
            }

            case fieldNumberBalance: {
                builder.setBalance(reader.readInt(tagFieldNumber));
                break;
            }

            default: {
                fieldFound = false;
            }
        }

        return fieldFound;
    }

    public static void setUnknownTagHandler(UnknownTagHandler unknownTagHandler) {
        UserInfo.unknownTagHandler = unknownTagHandler;
    }

    public static UserInfo parseFrom(byte[] data) throws IOException {
        return parseFields(new InputReader(data, unknownTagHandler));
    }

    public static UserInfo parseFrom(InputStream inputStream) throws IOException {
        return parseFields(new InputReader(inputStream, unknownTagHandler));
    }

    public static UserInfo parseDelimitedFrom(final InputStream inputStream) throws IOException {
        // Only the number of bytes given by the length prefix is parsed, so several messages can
        // share one stream.
        final int limit = DelimitedSizeUtil.readDelimitedSize(inputStream);
        return parseFields(new InputReader(new DelimitedInputStream(inputStream, limit), unknownTagHandler));
    }

    public static class Builder {

        private Vector lstItem = new Vector();
        private boolean hasLstItem = false;
        private boolean hasBalance = false;
        private int balance;

        private Builder() {
        }

        /**
         * Adopts the caller's Vector itself, so later addElementLstItem calls append into that
         * caller-owned object.
         */
        public Builder setLstItem(Vector lstItem) {
            if (!hasLstItem) {
                hasLstItem = true;
            }
            this.lstItem = lstItem;
            return this;
        }

        public Builder addElementLstItem(Item element) {
            if (!hasLstItem) {
                hasLstItem = true;
            }
            lstItem.addElement(element);
            return this;
        }

        /**
         * Sets the only required field; without it build throws.
         */
        public Builder setBalance(int balance) {
            this.balance = balance;
            hasBalance = true;
            return this;
        }

        public UserInfo build() {
            return new UserInfo(this);
        }

    }

}
