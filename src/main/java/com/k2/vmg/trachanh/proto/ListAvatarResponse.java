/*
 * Carries two repeated lists, one of Avatar messages and one of Item messages, as a protobuf
 * message with no scalar fields. Both lists are always sized and written, each under its own field
 * number. Parsing reads each length-delimited element through a fresh nested reader that fills an
 * Avatar or Item builder, then appends the result. parseFrom and parseDelimitedFrom share the
 * static unknownTagHandler, and the Builder collects elements until build() hands its Vectors to
 * the message.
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
 * Needs no has-flags, since an absent repeated list is simply empty.
 */
public final class ListAvatarResponse extends AbstractOutputWriter {
    //message fields
    private final Vector lstAvatar; //repeated
    private final Vector lstItem; //repeated

	//field numbers
    private final static int fieldNumberLstAvatar = 1;
    /**
     * Tags 1 and 2 serve both writing and dispatch in populateBuilderWithField; peers must use the
     * same numbers.
     */
    private final static int fieldNumberLstItem = 2;
	

    private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Keeps the Builder's Vectors themselves, not copies.
     */
    private ListAvatarResponse(Builder builder) {
        lstAvatar = builder.lstAvatar;
        lstItem = builder.lstItem;	
    }

    public Vector getLstAvatar() { //getter for a repeated field
        return lstAvatar;
    }

    public Vector getLstItem() { //getter for a repeated field
        return lstItem;
    }

	
    public String toString() {
        String retValue = "";
        retValue += this.getClass().getName() + "(";
        retValue += "lstAvatar = " + lstAvatar + "   ";
        retValue += "lstItem = " + lstItem + "   ";
        retValue += ")";
        return retValue;
    }
    
	
    /**
     * With no scalar part, the size is just the two list sizes, and it must stay in step with
     * writeFields, which writes the same two lists.
     */
    public int computeSize() {
        int totalSize = 0;
		
        totalSize += this.computeNestedMessageSize();

        return totalSize;
    }
    
    private int computeNestedMessageSize() {
        int messageSize = 0;
        // 8: data type of the nested message lists
        messageSize += ComputeSizeUtil.computeListSize(fieldNumberLstAvatar, 8, lstAvatar);
        messageSize += ComputeSizeUtil.computeListSize(fieldNumberLstItem, 8, lstItem);
        return messageSize;
    }
    
    /**
     * Writes avatars before items, in field-number order.
     */
    public void writeFields(OutputWriter writer) throws IOException {
        writer.writeList(fieldNumberLstAvatar, 8, lstAvatar);
        writer.writeList(fieldNumberLstItem, 8, lstItem);
    }
    
    /**
     * Loops until getNextFieldNumber returns 0 or less; an unknown field is read past with
     * getPreviousTagDataTypeAndReadContent so the next tag starts cleanly.
     */
    static ListAvatarResponse parseFields(InputReader reader) throws IOException {
        int fieldNumber = getNextFieldNumber(reader);
        Builder builder = newBuilder();
        while (fieldNumber > 0) {
            boolean found = populateBuilderWithField(reader, builder, fieldNumber);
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
    
    static boolean populateBuilderWithField(final InputReader reader, final Builder builder, final int fieldNumber) throws IOException {
        byte[] data = null;
		Vector vc = null;

        boolean found = true;
        switch (fieldNumber) {
            case fieldNumberLstAvatar:
                //read message field
				vc = reader.readMessages(fieldNumberLstAvatar);

                // Each byte[] from readMessages is one encoded Avatar parsed by its own
                // InputReader; the do-while stops at the first nested number
                // Avatar.populateBuilderWithField rejects, and that field is not skipped.
                for(int i=0; i<vc.size(); ++i)
                {
                    data = (byte[]) vc.elementAt(i);
                    
                    com.k2.vmg.trachanh.proto.Avatar.Builder builderLstAvatar = com.k2.vmg.trachanh.proto.Avatar.newBuilder();
                    InputReader innerInputReader = new InputReader(data, unknownTagHandler);
                    boolean boolLstAvatar = true;
                    int nestedFieldLstAvatar;
                    do {
                        nestedFieldLstAvatar = getNextFieldNumber(innerInputReader);
                        boolLstAvatar = com.k2.vmg.trachanh.proto.Avatar.populateBuilderWithField(innerInputReader, builderLstAvatar, nestedFieldLstAvatar);
                    } while (boolLstAvatar);
                    builder.addElementLstAvatar(builderLstAvatar.build());
                    }
                break;
            case fieldNumberLstItem:
                //read message field
				vc = reader.readMessages(fieldNumberLstItem);

                // Same per-element parse as for avatars, using Item's builder and populate method;
                // items are appended after any already added.
                for(int i=0; i<vc.size(); ++i)
                {
                    data = (byte[]) vc.elementAt(i);
                    
                    com.k2.vmg.trachanh.proto.Item.Builder builderLstItem = com.k2.vmg.trachanh.proto.Item.newBuilder();
                    InputReader innerInputReader = new InputReader(data, unknownTagHandler);
                    boolean boolLstItem = true;
                    int nestedFieldLstItem;
                    do {
                        nestedFieldLstItem = getNextFieldNumber(innerInputReader);
                        boolLstItem = com.k2.vmg.trachanh.proto.Item.populateBuilderWithField(innerInputReader, builderLstItem, nestedFieldLstItem);
                    } while (boolLstItem);
                    builder.addElementLstItem(builderLstItem.build());
                    }
                break;
            // Returns false without reading, leaving the skip to parseFields.
            default:
                found = false;
                break;
        }
        return found;
    }

    /**
     * Replaces the handler for every later parse, including the nested Avatar and Item readers
     * created in populateBuilderWithField.
     */
    public static void setUnknownTagHandler(UnknownTagHandler unknownTagHandler) {
        ListAvatarResponse.unknownTagHandler = unknownTagHandler;
    }

    public static ListAvatarResponse parseFrom(byte[] data) throws IOException {
        return parseFields(new InputReader(data, unknownTagHandler));
    }

    public static ListAvatarResponse parseFrom(InputStream inputStream) throws IOException {
        return parseFields(new InputReader(inputStream, unknownTagHandler));
    }

    /**
     * Reads a length prefix first, then parses through a DelimitedInputStream bounded by that
     * size.
     */
    public static ListAvatarResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        int size = DelimitedSizeUtil.readDelimitedSize(inputStream);
        return parseFields(new InputReader(new DelimitedInputStream(inputStream, size), unknownTagHandler));
    }
    
    /**
     * Starts with two empty Vectors so the addElement methods can append without a prior set call;
     * each build() shares these same Vectors.
     */
    public static class Builder {
        private Vector lstAvatar = new Vector();
        private boolean hasLstAvatar = false;
        private Vector lstItem = new Vector();
        private boolean hasLstItem = false;

        private Builder() {
        }
        /**
         * Takes val itself as the list, so later addElementLstAvatar calls append into the
         * caller's Vector.
         */
        public Builder setLstAvatar(Vector val) {
            if (hasLstAvatar == false) {
                hasLstAvatar = true;
            }
            lstAvatar = val;
            return this;
        }

        public Builder addElementLstAvatar(Avatar val)
        {
            if (hasLstAvatar == false) {
                hasLstAvatar = true;
            }
            lstAvatar.addElement(val);
            return this;
        }
        /**
         * Likewise keeps val itself, so addElementLstItem appends into it.
         */
        public Builder setLstItem(Vector val) {
            if (hasLstItem == false) {
                hasLstItem = true;
            }
            lstItem = val;
            return this;
        }

        public Builder addElementLstItem(Item val)
        {
            if (hasLstItem == false) {
                hasLstItem = true;
            }
            lstItem.addElement(val);
            return this;
        }

        /**
         * Builds a new message from the current Vectors on every call.
         */
        public ListAvatarResponse build() {
            return new ListAvatarResponse(this);
        }
    }
}
