package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

class TimeSync extends Command {

	public TimeSync() {
		cmdType = CommandType.TIME_SYNC;
	}

	@Override
	public byte[] getCommandAsBuffer() {
		try {
			return getCurrentTime().getBytes("CP1251");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getCurrentTime() {
		Date currentTime = new Date(System.currentTimeMillis());
		SimpleDateFormat date = new SimpleDateFormat("dd:MM:yyyy");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
		// The ESC separator (27) stands between the dd:MM:yyyy date and the HH:mm time, both in the
		// default time zone.
		return date.format(currentTime) + (char) 27 + time.format(currentTime) ;
	}

}
