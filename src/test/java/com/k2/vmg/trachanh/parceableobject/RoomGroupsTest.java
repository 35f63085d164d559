/*
 * Writes RoomGroups and TableInfo into a Parcel and reads them back through their CREATOR,
 * checking that each field survives. The data position is reset to 0 between writing and reading,
 * since writing leaves it at the end of the data.
 */
package com.k2.vmg.trachanh.parceableobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomGroupsTest {

	@Test
	public void roomGroupsCrossAParcel() {
		RoomGroup group = new RoomGroup("Phòng thường");
		group.setGroupId(3);
		RoomInfo room = new RoomInfo(7, "Bàn 7");
		room.minBlind = 100;
		room.maxBlind = 1000;
		group.addRoomInfo(room);
		List<RoomGroup> groups = new ArrayList<RoomGroup>();
		groups.add(group);

		Parcel parcel = Parcel.obtain();
		new RoomGroups(groups).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		RoomGroups back = RoomGroups.CREATOR.createFromParcel(parcel);

		RoomGroup g = back.lstRoomGroup.get(0);
		assertEquals(3, g.getGroupId());
		assertEquals("Phòng thường", g.getGroupTitle());
		RoomInfo r = g.getLstRoom().get(0);
		assertEquals(7, r.roomId);
		assertEquals("Bàn 7", r.roomTitle);
		assertEquals(1000, r.maxBlind);
	}

	@Test
	public void tableFlagsKeepTheirOrder() {
		// Mixed true and false values are used so that a change in the order the flags are written
		// or read would show as one flag taking another's value; isQuick is set after construction
		// and must cross too.
		TableInfo table = new TableInfo(12, 4, 4, false, true, "x");
		table.isQuick = true;
		Parcel parcel = Parcel.obtain();
		table.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		TableInfo back = TableInfo.CREATOR.createFromParcel(parcel);
		assertEquals(12, back.tblId);
		assertTrue(!back.isPlaying && back.isSetPwd && back.isFull && back.isQuick);
		assertEquals("x", back.desc);
	}
}
