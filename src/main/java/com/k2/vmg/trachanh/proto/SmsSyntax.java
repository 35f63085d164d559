/*
 * Holds an immutable message made of a service number, a service code and an optional tag, and
 * converts it to and from the protocol-buffer wire format through the javame protobuf library.
 * Instances come only from Builder.build, which rejects a builder that lacks the number or the
 * code. The parse methods feed each decoded field into a Builder and then build it, so input
 * missing either required field throws UninitializedMessageException. computeSize and writeFields
 * must agree on which fields go out: both skip the tag unless hasTag is set.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.io.InputStream;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;
import net.jarlehansen.protobuf.javame.ComputeSizeUtil;
import net.jarlehansen.protobuf.javame.UninitializedMessageException;
import net.jarlehansen.protobuf.javame.input.DelimitedInputStream;
import net.jarlehansen.protobuf.javame.input.DelimitedSizeUtil;
import net.jarlehansen.protobuf.javame.input.InputReader;
import net.jarlehansen.protobuf.javame.input.taghandler.DefaultUnknownTagHandlerImpl;
import net.jarlehansen.protobuf.javame.input.taghandler.UnknownTagHandler;
import net.jarlehansen.protobuf.javame.output.OutputWriter;

public final class SmsSyntax extends AbstractOutputWriter  {

    private final int serviceNumber;
    private final String serviceCode;
    private final String tag;
    /**
     * True only if setTag was called on the builder; the tag is sized, written and printed only
     * then, whatever its value.
     */
    private final boolean hasTag;

    /**
     * Wire field numbers used by writeFields and populateBuilderWithField; computeSize repeats
     * them as literals, so any change must be made there too.
     */
    private static final int fieldNumberServiceNumber = 1;
    private static final int fieldNumberServiceCode = 2;
    private static final int fieldNumberTag = 3;

    /**
     * Static, so one handler serves every parse of this class until setUnknownTagHandler replaces
     * it for later parses.
     */
    private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();

    public static Builder newBuilder() {
        return new Builder();
    }

    private SmsSyntax(Builder builder) {
        // For example, a builder given only setServiceNumber(5) throws with a message ending "
        // serviceNumber:true serviceCode:false".
        if (!builder.hasServiceNumber || !builder.hasServiceCode) {
            throw new UninitializedMessageException("Not all required fields were included (false = not included in message), " + " serviceNumber:" + builder.hasServiceNumber + " serviceCode:" + builder.hasServiceCode);
        }

        serviceNumber = builder.serviceNumber;
        serviceCode = builder.serviceCode;
        tag = builder.tag;
        hasTag = builder.hasTag;
    }

    public int getServiceNumber() {
        return serviceNumber;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTag() {
        return tag;
    }

    public boolean hasTag() {
        return hasTag;
    }

    /**
     * For serviceNumber 7, serviceCode AB and no tag, this gives
     * com.k2.vmg.trachanh.proto.SmsSyntax(serviceNumber = 7   serviceCode = AB   ).
     */
    public String toString(){
        String retValue = "";
        retValue += getClass().getName() + "(";

        retValue += "serviceNumber = " + serviceNumber + "   ";
        retValue += "serviceCode = " + serviceCode + "   ";
        if (hasTag) {
            retValue += "tag = " + tag + "   ";
        }
        return retValue + ")";
    }

    /**
     * Must equal the byte count writeFields produces, which is why the tag is counted under the
     * same hasTag test.
     */
    public int computeSize() {
        int totalSize = 0;

        totalSize += ComputeSizeUtil.computeIntSize(1, serviceNumber);
        totalSize += ComputeSizeUtil.computeStringSize(2, serviceCode);
        if (hasTag) {
            totalSize += ComputeSizeUtil.computeStringSize(3, tag);
        }

        totalSize += computeNestedMessageSize();

        return totalSize;
    }

    private int computeNestedMessageSize() {
        int messageSize = 0;

        return messageSize;
    }

    public void writeFields(OutputWriter writer) throws IOException {
        writer.writeInt(fieldNumberServiceNumber, serviceNumber);
        writer.writeString(fieldNumberServiceCode, serviceCode);
        if (hasTag) {
            writer.writeString(fieldNumberTag, tag);
        }
    }

    /**
     * Loops until the reader reports a field number of 0 or less, as at end of input; a repeated
     * field number overwrites the earlier value through the setter.
     */
    static SmsSyntax parseFields(InputReader reader) throws IOException {
        int tagFieldNumber = getNextFieldNumber(reader);
        Builder builder = newBuilder();

        while (tagFieldNumber > 0) {
            boolean found = populateBuilderWithField(reader, builder, tagFieldNumber);
            // Consuming the unknown value keeps the reader aligned, so the next getNextFieldNumber
            // reads a tag rather than bytes of that value.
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

    /**
     * Reads one value for a known field number and returns true; for any other number it reads
     * nothing and returns false, so the caller must consume the content.
     */
    static boolean populateBuilderWithField(InputReader reader, Builder builder, int tagFieldNumber) throws IOException {
        boolean fieldFound = true;

        switch (tagFieldNumber) {
            case fieldNumberServiceNumber: {
                builder.setServiceNumber(reader.readInt(tagFieldNumber));
                break;
            }

            case fieldNumberServiceCode: {
                builder.setServiceCode(reader.readString(tagFieldNumber));
                break;
            }

            case fieldNumberTag: {
                builder.setTag(reader.readString(tagFieldNumber));
                break;
            }

            default: {
                fieldFound = false;
            }
        }

        return fieldFound;
    }

    public static void setUnknownTagHandler(UnknownTagHandler unknownTagHandler) {
        SmsSyntax.unknownTagHandler = unknownTagHandler;
    }

    public static SmsSyntax parseFrom(byte[] data) throws IOException {
        return parseFields(new InputReader(data, unknownTagHandler));
    }

    public static SmsSyntax parseFrom(InputStream inputStream) throws IOException {
        return parseFields(new InputReader(inputStream, unknownTagHandler));
    }

    public static SmsSyntax parseDelimitedFrom(final InputStream inputStream) throws IOException {
        // The length prefix is read first so DelimitedInputStream stops after exactly that many
        // bytes, leaving any following messages in the stream.
        final int limit = DelimitedSizeUtil.readDelimitedSize(inputStream);
        return parseFields(new InputReader(new DelimitedInputStream(inputStream, limit), unknownTagHandler));
    }

    public static class Builder {

        private boolean hasServiceNumber = false;
        private int serviceNumber;
        private boolean hasServiceCode = false;
        private String serviceCode;
        private boolean hasTag = false;
        private String tag;

        private Builder() {
        }

        public Builder setServiceNumber(int serviceNumber) {
            this.serviceNumber = serviceNumber;
            hasServiceNumber = true;
            return this;
        }

        public Builder setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
            hasServiceCode = true;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            hasTag = true;
            return this;
        }

        public SmsSyntax build() {
            return new SmsSyntax(this);
        }

    }

}
