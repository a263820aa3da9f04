package com.sample;

/**
 * Raw IR patterns (on/off times in microseconds, sent at 38 kHz) of the built-in TV's keys. The TV
 * maker's own codes are not part of this project, so each key is a common pulse-distance frame built
 * here: 9 ms leader, 4.5 ms space, an address byte and a command byte each followed by its inverse
 * (least significant bit first; 560 us marks, 560 us space for 0, 1690 us for 1), a stop mark and a
 * trailing gap. All keys share one address; each has its own command.
 */
public class HisenseKey {
	private static final int ADDRESS = 0x40;

	public int[] Power = frame(0x12);
	public int[] volumeadd = frame(0x1A);
	public int[] volumereduce = frame(0x1E);
	public int[] input = frame(0x0B);
	public int[] channeladd = frame(0x1B);
	public int[] channelreduce = frame(0x1F);
	public int[] menu = frame(0x0D);
	public int[] home = frame(0x4C);
	public int[] mute = frame(0x10);
	public int[] last = frame(0x1C);
	public int[] back = frame(0x48);
	public int[] ok = frame(0x15);
	public int[] crossup = frame(0x0E);
	public int[] crossdown = frame(0x11);
	public int[] crossleft = frame(0x04);
	public int[] crossright = frame(0x05);

	private static int[] frame(int command) {
		int[] pattern = new int[2 + 64 + 2];
		pattern[0] = 9000;
		pattern[1] = 4500;
		int bits = ADDRESS | ((~ADDRESS & 0xFF) << 8) | (command << 16) | ((~command & 0xFF) << 24);
		for (int i = 0; i < 32; i++) {
			pattern[2 + 2 * i] = 560;
			pattern[3 + 2 * i] = ((bits >>> i) & 1) != 0 ? 1690 : 560;
		}
		pattern[66] = 560;
		pattern[67] = 40000;
		return pattern;
	}
}
