/*
 * Holds a reply carrying a list of GambTable messages, a required balance and an optional request
 * id, and converts it to and from the protobuf wire format. A Builder gathers the values, and
 * build() refuses to build unless balance was set. Sizing is split: computeSize covers the two
 * ints and computeNestedMessageSize covers the table list, while writeFields writes all three
 * fields. When parsing, each table's bytes get their own inner reader, and GambTable's own field
 * handler fills a GambTable.Builder from them.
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

public final class ListGambTableResponse extends AbstractOutputWriter { 


   public static class Builder  { 

      private Vector lstTable = new Vector();
      private boolean hasLstTable = false;
      /**
       * balance defaults to 0 in Java, so hasBalance is the only way to tell an unset balance from
       * an explicit 0.
       */
      private int balance;
      private boolean hasBalance = false;
      private int reqId;
      private boolean hasReqId = false;

      private Builder() {
      }

      public Builder setLstTable(final Vector lstTable) {
         if (!this.hasLstTable) this.hasLstTable = true;
        this.lstTable = lstTable;
        return this;
      }

      /**
       * Adds one table per call. Parsing adds one for each embedded message read under field 1.
       */
      public Builder addElementLstTable(final GambTable element) {
         if (!this.hasLstTable) this.hasLstTable = true;
        this.lstTable.addElement(element);
        return this;
      }

      public Builder setBalance(final int balance) {
        this.balance = balance;
         this.hasBalance = true;
        return this;
      }

      public Builder setReqId(final int reqId) {
        this.reqId = reqId;
         this.hasReqId = true;
        return this;
      }

      /**
       * Throws UninitializedMessageException when setBalance was never called, which includes
       * parsed data that lacks field 2.
       */
      public ListGambTableResponse build() {
         return new ListGambTableResponse(this);
      }
   }

   public static Builder newBuilder() { 
      return new Builder();
   }

   private final Vector lstTable;
   private final int balance;
   private final int reqId;
   private final boolean hasReqId;

   /**
    * Checks the required field before copying anything. lstTable is shared with the builder by
    * reference, not copied.
    */
   private ListGambTableResponse(final Builder builder) {
      if (!builder.hasBalance) {
         throw new UninitializedMessageException("Not all required fields were included (false = not included in message), " +  " balance:" + builder.hasBalance);
      }
      this.lstTable = builder.lstTable;
      this.balance = builder.balance;
      this.reqId = builder.reqId;
      this.hasReqId = builder.hasReqId;
   }

   public Vector getLstTable() {
      return lstTable;
   }

   public int getBalance() {
      return balance;
   }

   public int getReqId() {
      return reqId;
   }

   public boolean hasReqId() {
      return hasReqId;
   }


   public String toString() {
      String retValue = "";
      retValue = retValue + this.getClass().getName() + "(";
      retValue = retValue + "lstTable = " + this.lstTable + "   ";
      // balance is always printed because it is required, while reqId is printed only when
      // present.
      retValue = retValue + "balance = " + this.balance + "   ";
      if (hasReqId) {
         retValue = retValue + "reqId = " + this.reqId + "   ";
      }
      retValue = retValue + ")";
      return retValue;
   }

   /**
    * Counts balance always and reqId only when set, then adds the table list through the
    * nested-size method. The total matches the three fields that writeFields emits.
    */
   public int computeSize() {
      int totalSize = 0;
      totalSize += ComputeSizeUtil.computeIntSize(2, balance);
      if (hasReqId) {
         totalSize += ComputeSizeUtil.computeIntSize(3, reqId);
      }

      totalSize += computeNestedMessageSize();

      return totalSize;
   }

   /**
    * The table list is the only nested field here. It is sized with type code 8, the same code
    * writeFields uses for field 1.
    */
   private int computeNestedMessageSize() {
      int nestedMessageSize = 0;
      nestedMessageSize += ComputeSizeUtil.computeListSize(1, 8, lstTable);


      return nestedMessageSize;
   }


   /**
    * Writes the tables first, then balance every time, then reqId only when hasReqId is true.
    */
   public void writeFields(final OutputWriter writer) throws IOException {
      writer.writeList(1, 8, lstTable);
      writer.writeInt(2, balance);
      if (hasReqId) writer.writeInt(3, reqId);
   }

   static ListGambTableResponse parseFields(final InputReader reader) throws IOException {
      int nextFieldNumber = getNextFieldNumber(reader);
      final Builder builder = ListGambTableResponse.newBuilder();
      while (nextFieldNumber > 0) {
         if (!populateBuilderWithField(reader, builder, nextFieldNumber)) {
            reader.getPreviousTagDataTypeAndReadContent();
         }
         nextFieldNumber = getNextFieldNumber(reader);
      }
      return builder.build();
   }

   static int getNextFieldNumber(final InputReader reader) throws IOException {
      return reader.getNextFieldNumber();
   }

   static boolean populateBuilderWithField(final InputReader reader, final Builder builder, final int fieldNumber) throws IOException {
      boolean fieldIsRead = true;
      switch(fieldNumber) {
         case fieldNumberLstTable: 
            // readMessages returns each embedded table as a raw byte array. Each array gets a
            // fresh GambTable.Builder and its own InputReader, which uses this class's static
            // unknown-tag handler.
            final Vector vcLstTable = reader.readMessages(1);
            for (int i = 0; i < vcLstTable.size(); i++) {
               final byte[] eachBinData = (byte[]) vcLstTable.elementAt(i);
               final GambTable.Builder builderLstTable = GambTable.newBuilder();
               boolean boolLstTable = true;
               final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
               // Keeps passing fields to GambTable until its populateBuilderWithField reports a
               // field it did not read. Reading of that element stops at that point.
               while (boolLstTable) {
                  final int nestedFieldLstTable = getNextFieldNumber(innerInputReader);
                  boolLstTable = GambTable.populateBuilderWithField(innerInputReader, builderLstTable, nestedFieldLstTable);
               }
               // Finished elements are appended in the order they appeared, so three field-1
               // messages give a list of three tables.
               builder.addElementLstTable(builderLstTable.build());
            }
            break;
         case fieldNumberBalance: 
            // Also sets hasBalance, which lets the final build() pass its required-field check.
            builder.setBalance(reader.readInt(fieldNumber));
            break;
         case fieldNumberReqId: 
            builder.setReqId(reader.readInt(fieldNumber));
            break;
         default:
            fieldIsRead = false;
            break;
      }
      return fieldIsRead;
   }

   public static void setUnknownTagHandler(final UnknownTagHandler unknownTagHandler) {
      ListGambTableResponse.unknownTagHandler = unknownTagHandler;
   }

   public static ListGambTableResponse parseFrom(final byte[] data) throws IOException {
      final InputReader reader = new InputReader(data, unknownTagHandler);
      return parseFields(reader);
   }

   public static ListGambTableResponse parseFrom(final InputStream inputStream) throws IOException {
      final InputReader reader = new InputReader(inputStream, unknownTagHandler);
      return parseFields(reader);
   }

   /**
    * Reads a length prefix first and then parses only that many bytes from the stream, leaving any
    * following data unread.
    */
   public static ListGambTableResponse parseDelimitedFrom(final InputStream inputStream) throws IOException {
      final int size = DelimitedSizeUtil.readDelimitedSize(inputStream);
      final InputReader reader = new InputReader(new DelimitedInputStream(inputStream, size), unknownTagHandler);
      return parseFields(reader);
   }

   /**
    * Shared by top-level parsing and the inner readers for nested tables. setUnknownTagHandler
    * changes it for every later parse.
    */
   private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
   private static final int fieldNumberLstTable = 1;
   private static final int fieldNumberBalance = 2;
   private static final int fieldNumberReqId = 3;
}
