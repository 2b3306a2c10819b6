// Stand-in for the Zebra printer SDK (the printer is a device): only the members the app calls.
// Opens Android's Bluetooth serial-port (SPP/RFCOMM) link to the printer's MAC address and writes
// the bytes there.
package com.zebra.android.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinterConnection implements ZebraPrinterConnection {
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final String macAddress;
	private BluetoothDevice device;
	private BluetoothSocket socket;
	private OutputStream out;

	public BluetoothPrinterConnection(String macAddress) {
		String mac = macAddress == null ? "" : macAddress.trim().toUpperCase();
		if (mac.matches("[0-9A-F]{12}")) {
			mac = mac.replaceAll("(..)(?!$)", "$1:");
		}
		this.macAddress = mac;
	}

	public void open() throws ZebraPrinterConnectionException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			throw new ZebraPrinterConnectionException("Bluetooth is not available");
		}
		try {
			device = adapter.getRemoteDevice(macAddress);
			adapter.cancelDiscovery();
			socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
			socket.connect();
			out = socket.getOutputStream();
		} catch (IOException e) {
			throw new ZebraPrinterConnectionException(e.getMessage());
		} catch (RuntimeException e) {
			throw new ZebraPrinterConnectionException(e.getMessage());
		}
	}

	public void close() throws ZebraPrinterConnectionException {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			throw new ZebraPrinterConnectionException(e.getMessage());
		} finally {
			socket = null;
			out = null;
		}
	}

	public boolean isConnected() {
		return socket != null && socket.isConnected();
	}

	public void write(byte[] data) throws ZebraPrinterConnectionException {
		if (out == null) {
			throw new ZebraPrinterConnectionException("Connection is not open");
		}
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			throw new ZebraPrinterConnectionException(e.getMessage());
		}
	}

	public String getFriendlyName() {
		return device == null ? null : device.getName();
	}
}
