/*
 * Holds a reply made of five room lists and an optional game type string, and converts it to and
 * from the protobuf wire format through the javame runtime. A Builder collects values, either as
 * whole Vectors or one element at a time, and build() hands the builder's references to the
 * message's final fields. Writing goes through computeSize and writeFields, which use the same
 * field numbers, type codes and gameType guard. Parsing goes from parseFrom or parseDelimitedFrom
 * to parseFields, which passes each field to populateBuilderWithField and builds once the input
 * ends. Every parse of this class shares one static unknown-tag handler.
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

public final class ListGambRoomResponse extends AbstractOutputWriter { 


   /**
    * Each list starts as an empty Vector, so a message built with no calls has five empty lists, a
    * null gameType and hasGameType false.
    */
   public static class Builder  { 

      /**
       * Elements are stored as boxed Integer values because a Vector holds only objects.
       */
      private Vector lstRoom1 = new Vector();
      private boolean hasLstRoom1 = false;
      private Vector lstRoom2 = new Vector();
      private boolean hasLstRoom2 = false;
      private Vector lstRoom3 = new Vector();
      private boolean hasLstRoom3 = false;
      private String gameType;
      private boolean hasGameType = false;
      private Vector lstRoom4 = new Vector();
      private boolean hasLstRoom4 = false;
      private Vector lstRoom5 = new Vector();
      private boolean hasLstRoom5 = false;

      private Builder() {
      }

      /**
       * Replaces the list reference instead of copying it, so later changes to the caller's Vector
       * show up in the builder and in any message built from it. Passing null makes a later
       * addElementLstRoom1 throw NullPointerException.
       */
      public Builder setLstRoom1(final Vector lstRoom1) {
         if (!this.hasLstRoom1) this.hasLstRoom1 = true;
        this.lstRoom1 = lstRoom1;
        return this;
      }

      /**
       * Appends one value per call. Parsing calls this once for each occurrence of field 1, so two
       * occurrences with 7 and then 9 give the list [7, 9].
       */
      public Builder addElementLstRoom1(final int element) {
         if (!this.hasLstRoom1) this.hasLstRoom1 = true;
        this.lstRoom1.addElement(new Integer(element));
        return this;
      }

      public Builder setLstRoom2(final Vector lstRoom2) {
         if (!this.hasLstRoom2) this.hasLstRoom2 = true;
        this.lstRoom2 = lstRoom2;
        return this;
      }

      public Builder addElementLstRoom2(final int element) {
         if (!this.hasLstRoom2) this.hasLstRoom2 = true;
        this.lstRoom2.addElement(new Integer(element));
        return this;
      }

      public Builder setLstRoom3(final Vector lstRoom3) {
         if (!this.hasLstRoom3) this.hasLstRoom3 = true;
        this.lstRoom3 = lstRoom3;
        return this;
      }

      public Builder addElementLstRoom3(final int element) {
         if (!this.hasLstRoom3) this.hasLstRoom3 = true;
        this.lstRoom3.addElement(new Integer(element));
        return this;
      }

      /**
       * Also marks the field as present, even when the value is null. A later call overwrites the
       * earlier one, so if field 4 appears twice while parsing, the last value wins.
       */
      public Builder setGameType(final String gameType) {
        this.gameType = gameType;
         this.hasGameType = true;
        return this;
      }

      public Builder setLstRoom4(final Vector lstRoom4) {
         if (!this.hasLstRoom4) this.hasLstRoom4 = true;
        this.lstRoom4 = lstRoom4;
        return this;
      }

      /**
       * This is the only list with String elements. It matches type code 1, which is used for
       * field 5 when sizing and writing, while the int lists use code 2.
       */
      public Builder addElementLstRoom4(final String element) {
         if (!this.hasLstRoom4) this.hasLstRoom4 = true;
        this.lstRoom4.addElement(element);
        return this;
      }

      public Builder setLstRoom5(final Vector lstRoom5) {
         if (!this.hasLstRoom5) this.hasLstRoom5 = true;
        this.lstRoom5 = lstRoom5;
        return this;
      }

      public Builder addElementLstRoom5(final int element) {
         if (!this.hasLstRoom5) this.hasLstRoom5 = true;
        this.lstRoom5.addElement(new Integer(element));
        return this;
      }

      /**
       * Each call makes a new message that shares this builder's Vectors, so elements added after
       * build() also appear in messages already built.
       */
      public ListGambRoomResponse build() {
         return new ListGambRoomResponse(this);
      }
   }

   public static Builder newBuilder() { 
      return new Builder();
   }

   private final Vector lstRoom1;
   private final Vector lstRoom2;
   private final Vector lstRoom3;
   private final String gameType;
   private final boolean hasGameType;
   private final Vector lstRoom4;
   private final Vector lstRoom5;

   /**
    * Copies references only. The lists carry no presence flag here, so every list is always sized
    * and written, even when empty.
    */
   private ListGambRoomResponse(final Builder builder) {
      this.lstRoom1 = builder.lstRoom1;
      this.lstRoom2 = builder.lstRoom2;
      this.lstRoom3 = builder.lstRoom3;
      this.gameType = builder.gameType;
      this.hasGameType = builder.hasGameType;
      this.lstRoom4 = builder.lstRoom4;
      this.lstRoom5 = builder.lstRoom5;
   }

   public Vector getLstRoom1() {
      return lstRoom1;
   }

   public Vector getLstRoom2() {
      return lstRoom2;
   }

   public Vector getLstRoom3() {
      return lstRoom3;
   }

   public String getGameType() {
      return gameType;
   }

   public boolean hasGameType() {
      return hasGameType;
   }

   public Vector getLstRoom4() {
      return lstRoom4;
   }

   public Vector getLstRoom5() {
      return lstRoom5;
   }


   /**
    * Prints every list but includes gameType only when present, so a message without a game type
    * shows no gameType entry rather than null.
    */
   public String toString() {
      String retValue = "";
      retValue = retValue + this.getClass().getName() + "(";
      retValue = retValue + "lstRoom1 = " + this.lstRoom1 + "   ";
      retValue = retValue + "lstRoom2 = " + this.lstRoom2 + "   ";
      retValue = retValue + "lstRoom3 = " + this.lstRoom3 + "   ";
      if (hasGameType) {
         retValue = retValue + "gameType = " + this.gameType + "   ";
      }
      retValue = retValue + "lstRoom4 = " + this.lstRoom4 + "   ";
      retValue = retValue + "lstRoom5 = " + this.lstRoom5 + "   ";
      retValue = retValue + ")";
      return retValue;
   }

   /**
    * Mirrors writeFields field by field: the same numbers, the same type codes and the same
    * hasGameType guard. A change to one method needs the same change in the other.
    */
   public int computeSize() {
      int totalSize = 0;
      totalSize += ComputeSizeUtil.computeListSize(1, 2, lstRoom1);
      totalSize += ComputeSizeUtil.computeListSize(2, 2, lstRoom2);
      totalSize += ComputeSizeUtil.computeListSize(3, 2, lstRoom3);
      if (hasGameType) {
         totalSize += ComputeSizeUtil.computeStringSize(4, gameType);
      }
      totalSize += ComputeSizeUtil.computeListSize(5, 1, lstRoom4);
      totalSize += ComputeSizeUtil.computeListSize(6, 2, lstRoom5);

      totalSize += computeNestedMessageSize();

      return totalSize;
   }

   /**
    * No field in this message is a nested message, so this always contributes zero.
    */
   private int computeNestedMessageSize() {
      final int nestedMessageSize = 0;

      return nestedMessageSize;
   }


   /**
    * Writes fields in ascending number order, 1 to 6. Field 4 is left out entirely when no game
    * type was set.
    */
   public void writeFields(final OutputWriter writer) throws IOException {
      writer.writeList(1, 2, lstRoom1);
      writer.writeList(2, 2, lstRoom2);
      writer.writeList(3, 2, lstRoom3);
      if (hasGameType) writer.writeString(4, gameType);
      writer.writeList(5, 1, lstRoom4);
      writer.writeList(6, 2, lstRoom5);
   }

   /**
    * Reads field numbers until the reader returns zero or less and dispatches each one. A field
    * this class does not handle is handed back to the reader so its content is consumed before the
    * next tag. The builder is built only after the last field.
    */
   static ListGambRoomResponse parseFields(final InputReader reader) throws IOException {
      int nextFieldNumber = getNextFieldNumber(reader);
      final Builder builder = ListGambRoomResponse.newBuilder();
      while (nextFieldNumber > 0) {
         if (!populateBuilderWithField(reader, builder, nextFieldNumber)) {
            // Runs only for field numbers the switch did not handle. It reads that tag's content
            // so the next getNextFieldNumber starts at the following tag.
            reader.getPreviousTagDataTypeAndReadContent();
         }
         nextFieldNumber = getNextFieldNumber(reader);
      }
      return builder.build();
   }

   static int getNextFieldNumber(final InputReader reader) throws IOException {
      return reader.getNextFieldNumber();
   }

   /**
    * Returns true when the number matches one of the six known fields and its value went into the
    * builder. Otherwise it returns false without reading the value.
    */
   static boolean populateBuilderWithField(final InputReader reader, final Builder builder, final int fieldNumber) throws IOException {
      boolean fieldIsRead = true;
      switch(fieldNumber) {
         case fieldNumberLstRoom1: 
            builder.addElementLstRoom1(reader.readInt(fieldNumber));
            break;
         case fieldNumberLstRoom2: 
            builder.addElementLstRoom2(reader.readInt(fieldNumber));
            break;
         case fieldNumberLstRoom3: 
            builder.addElementLstRoom3(reader.readInt(fieldNumber));
            break;
         case fieldNumberGameType: 
            builder.setGameType(reader.readString(fieldNumber));
            break;
         case fieldNumberLstRoom4: 
            builder.addElementLstRoom4(reader.readString(fieldNumber));
            break;
         case fieldNumberLstRoom5: 
            builder.addElementLstRoom5(reader.readInt(fieldNumber));
            break;
         default:
            fieldIsRead = false;
            break;
      }
      return fieldIsRead;
   }

   /**
    * Because the field is static, this replaces the handler for every later parse of this class,
    * by any caller.
    */
   public static void setUnknownTagHandler(final UnknownTagHandler unknownTagHandler) {
      ListGambRoomResponse.unknownTagHandler = unknownTagHandler;
   }

   public static ListGambRoomResponse parseFrom(final byte[] data) throws IOException {
      final InputReader reader = new InputReader(data, unknownTagHandler);
      return parseFields(reader);
   }

   public static ListGambRoomResponse parseFrom(final InputStream inputStream) throws IOException {
      final InputReader reader = new InputReader(inputStream, unknownTagHandler);
      return parseFields(reader);
   }

   /**
    * Reads a length prefix first and then limits the reader to that many bytes, so several
    * messages can follow one another on the same stream.
    */
   public static ListGambRoomResponse parseDelimitedFrom(final InputStream inputStream) throws IOException {
      final int size = DelimitedSizeUtil.readDelimitedSize(inputStream);
      final InputReader reader = new InputReader(new DelimitedInputStream(inputStream, size), unknownTagHandler);
      return parseFields(reader);
   }

   /**
    * Used by all three parse entry points. The field number constants below have to match the
    * literal numbers used in computeSize and writeFields.
    */
   private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
   private static final int fieldNumberLstRoom1 = 1;
   private static final int fieldNumberLstRoom2 = 2;
   private static final int fieldNumberLstRoom3 = 3;
   private static final int fieldNumberGameType = 4;
   private static final int fieldNumberLstRoom4 = 5;
   private static final int fieldNumberLstRoom5 = 6;
}
