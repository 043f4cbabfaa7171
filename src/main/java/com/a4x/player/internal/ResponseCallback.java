/*
 * Collects one WebRTC stats report into ordered string maps for a MediaPlayer2 and writes the
 * results back onto that player. onStatsDelivered makes two passes over the report: the first
 * finds the ids of the selected transport, data channel, audio and main and sub video streams and
 * their codecs, and the second reads the fields of the reports with those ids. Rates are deltas
 * against the player's previous main map, which is replaced at the end of each call, so results
 * depend on the call order. Listeners are walked under the player's cacheLock, and a resolution
 * hint is posted to the main looper.
 */
package com.a4x.player.internal;

import android.os.Handler;
import android.os.Looper;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.PlayerStateListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

/**
 * Turns each WebRTC stats report into string maps for one player: main-stream values go to
 * listeners' onDebug, and sub-stream video values are copied into subViewStats. It also
 * updates the player's bitrate and connection type, and may post a resolution hint.
 */
final class ResponseCallback implements RTCStatsCollectorCallback {

	/**
	 * Keeps the player whose fields are both read (ids, resolution, listeners) and written
	 * (lastStats, bitrate, connection type) on every report.
	 */
	ResponseCallback(MediaPlayer2 mp){
		this.mp = mp;
	}

	private final MediaPlayer2 mp;

	@Override
	public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
		// An interrupted player gets no update at all: lastStats, listeners and bitrate stay as
		// they were.
		if(mp.isPlayInterrupted())
			return;

		// LinkedHashMap keeps insertion order, so the identity keys put first lead the debug log
		// and the map handed to onDebug.
		LinkedHashMap<String, String> mainStats = new LinkedHashMap<>();
		//主要信息
		LinkedHashMap<String, String> subStats = new LinkedHashMap<>();
		//副流信息

		String selectedCandidatePairId = "";
		// Empty string means "not found"; each id is filled only by the first pass and compared by
		// equals in the second.
		String transportId = "";
		String dataChannelId = "";
		String audioId = "";
		String videoId = "";
		String audioCodecId = "";
		String videoCodecId = "";
		String videoSubId = "";
		mainStats.put("sessionId", mp.p2pConnection.getSessionId());
		mainStats.put("sn", mp.deviceId);
		mainStats.put("env", mp.deviceLabel);

		// Placeholders that the second pass overwrites only when the selected candidate pair
		// reports availableIncomingBitrate.
		mainStats.put("suggestBitrate", "0");
		mainStats.put("deviceCurrentBitrate", "0");
		// A null bound for the current resolution yields "0" for both limits instead of leaving
		// the keys out.
		CommonEntry.AutoBitrateConfig.BitrateLimit limit = mp.liveStreamParam.bitrateBound(mp.resolution);
		if(limit != null){
			mainStats.put("deviceMinBitrate", String.valueOf(limit.min));
			mainStats.put("deviceMaxBitrate", String.valueOf(limit.max));
		}else{
			mainStats.put("deviceMinBitrate", "0");
			mainStats.put("deviceMaxBitrate", "0");
		}

		// First pass only records ids. Field reads wait for the second pass, because a codec
		// report may come before the inbound-rtp report that points to it.
		Iterator iter = rtcStatsReport.getStatsMap().keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			RTCStats report = rtcStatsReport.getStatsMap().get(key);
			if (report == null) {
				continue;
			}

			// Only a transport that has a selected pair counts; if several do, the last one
			// visited wins.
			if (report.getType().equals("transport")
					&& report.getMembers().get("selectedCandidatePairId")
					!= null) {
				selectedCandidatePairId = report.getMembers().get
						("selectedCandidatePairId").toString();
				transportId = report.getId();
			}
			if (report.getType().equals("data-channel")) {
				dataChannelId = report.getId();
			}
			if (report.getType().equals("inbound-rtp")) {
				if (report.getMembers().get("kind").equals("audio")) {
					audioId = report.getId();
					if (report.getMembers().get("codecId")
							!= null) {
						audioCodecId = report.getMembers().get
								("codecId").toString();
					}
				} else if (report.getMembers().get("kind").equals
						("video")) {
					String mid = "";
					if (report.getMembers().get("mid")
							!= null) {
						mid = report.getMembers().get
								("mid").toString();
					}
					// mid "1" is taken as the main video and also gives its codec id; mid "2" is
					// the sub video, whose codec is not looked up.
					if (mid.equals("1")) {
						videoId = report.getId();
						if (report.getMembers().get("codecId")
								!= null) {
							videoCodecId = report.getMembers().get
									("codecId").toString();
						}
					}
					if (mid.equals("2")) {
						videoSubId = report.getId();
					}
				}
			}
		}
		// Without a selected transport and pair the whole report is dropped, so neither the rate
		// deltas nor lastStats move.
		if (transportId.isEmpty() || selectedCandidatePairId.isEmpty()) {
			return;
		}
		// Filled in when the selected pair is visited and then used to match the candidate
		// reports.
		String localCandidateId = "";
		String remoteCandidateId = "";
		double videoPacketLostRate = 0;

		int suggestBitrate = 0;
		int currRtt=0;
		int recvFrameRate = 0;
		// Second pass: one report can match several of the ids below, so the checks are
		// independent ifs, not else-ifs.
		iter = rtcStatsReport.getStatsMap().keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			RTCStats report = rtcStatsReport.getStatsMap().get
					(key);
			Map<String, Object> map = report.getMembers();
			if (report.getId().equals(audioCodecId)) {
				mainStats.put("audioCodec", (String)
						map.get("mimeType").toString());
			}
			if (report.getId().equals(videoCodecId)) {
				mainStats.put("videoCodec", (String)
						map.get("mimeType").toString());
				// The main video's codec mime type is also handed to the live reporter.
				mp.liveReporter.codecName = (String)
						map.get("mimeType").toString();
			}
			if (report.getId().equals(dataChannelId)) {
				mainStats.put("dataChannelState", map.get("state").toString());
				mainStats.put("dataChannelMessageSend", map.get("messagesSent").toString());
				mainStats.put("dataChannelBytesSend", map.get("bytesSent").toString());
				mainStats.put("dataChannelMessageRecv", map.get("messagesReceived").toString());
				mainStats.put("dataChannelBytesRecv", map.get("bytesReceived").toString());
			}

			if (report.getId().equals(selectedCandidatePairId)) {
				localCandidateId = report.getMembers().get
						("localCandidateId").toString();
				remoteCandidateId = report.getMembers().get
						("remoteCandidateId").toString();
				mainStats.put("rtt", map.get("currentRoundTripTime").toString());
				// currentRoundTripTime is in seconds; for example, 0.045 becomes 45 ms for the
				// media tracker.
				currRtt = (int) (Double.parseDouble(map.get("currentRoundTripTime").toString())* 1000);
				mainStats.put("pairState", map.get("state").toString());
				if (map.get("availableIncomingBitrate") != null) {
					// Divides a bits-per-second estimate by 1024, for example 2048000.0 gives
					// 2000; findDevEncodeBitrate then maps it for the current resolution.
					suggestBitrate = ((int) Double.parseDouble(map.get("availableIncomingBitrate").toString())) / 1024;
					mainStats.put("deviceCurrentBitrate",
							String.valueOf(mp.liveStreamParam.findDevEncodeBitrate(mp.resolution,
									suggestBitrate)));
					mainStats.put("suggestBitrate", String.valueOf(suggestBitrate));
				}
			}
			if (report.getId().equals(remoteCandidateId)) {
				mainStats.put("remoteIp", map.get("ip").toString());
				mainStats.put("remotePort", map.get("port").toString());
				mainStats.put("remoteProtocol", map.get("protocol").toString());
				mainStats.put("remoteType", map.get("candidateType").toString());
				if (map.get("networkType") != null) {
					mainStats.put("remoteNetworkType", map.get("networkType").toString());
				}
			}
			if (report.getId().equals(localCandidateId)) {
				mainStats.put("localIp", map.get("ip").toString());
				mainStats.put("localPort", map.get("port").toString());
				mainStats.put("localProtocol", map.get("protocol").toString());
				mainStats.put("localType", map.get("candidateType").toString());
				if (map.get("networkType") != null) {
					mainStats.put("localNetworkType", map.get("networkType").toString());
				}
			}

			if (report.getId().equals(audioId)) {
				mainStats.put("audioPackets", map.get("packetsReceived").toString());
				mainStats.put("audioPacketsLost", map.get("packetsLost").toString());
				mainStats.put("audioBytes", map.get("bytesReceived").toString());
				mainStats.put("audioSSRC", map.get("ssrc").toString());
				mainStats.put("audioJitter", map.get("jitter").toString());
				mainStats.put("audioJitterBufferDelay", map.get("jitterBufferDelay").toString());
				mainStats.put("audioJitterBufferEmittedCount", map.get("jitterBufferEmittedCount").toString());
				mainStats.put("audioSamplesReceived", map.get("totalSamplesReceived").toString());
				mainStats.put("audioDuration", map.get("totalSamplesDuration").toString());
				mainStats.put("audioNack", map.get("nackCount").toString());
				if (map.get("audioLevel") != null) {
					mainStats.put("audioLevel", map.get("audioLevel").toString());
				}
			}

			if (report.getId().equals(videoId)) {
				mainStats.put("videoPackets", map.get("packetsReceived").toString());
				mainStats.put("videoPacketsLost", map.get("packetsLost").toString());

				double packetsLost = Double.parseDouble(map.get("packetsLost").toString());
				double packetsReceived = Double.parseDouble(map.get("packetsReceived").toString());
				// The guard avoids 0/0 before any packet arrives; 5 lost and 95 received give a
				// rate of 0.05.
				if ((packetsLost + packetsReceived) > 0) {
					videoPacketLostRate = Double.parseDouble(map.get("packetsLost").toString()) / (Double.parseDouble(map.get("packetsLost").toString()) + Double.parseDouble(map.get("packetsReceived").toString()));
				}

				mainStats.put("videoBytes", map.get("bytesReceived").toString());
				mainStats.put("videoSSRC", map.get("ssrc").toString());
				if (map.get("frameWidth") != null) {
					mainStats.put("width", map.get("frameWidth").toString());
				} else {
					mainStats.put("width", "0");
				}
				if (map.get("frameHeight") != null) {
					mainStats.put("height", map.get("frameHeight").toString());
				} else {
					mainStats.put("height", "0");
				}
				mainStats.put("videoJitter", map.get("jitter").toString());
				mainStats.put("videoJitterBufferDelay", map.get("jitterBufferDelay").toString());
				mainStats.put("videoJitterBufferEmittedCount", map.get("jitterBufferEmittedCount").toString());
				mainStats.put("videoFramesReceived", map.get("framesReceived").toString());//不是fps
				mainStats.put("videoFramesDecoded", map.get("framesDecoded").toString());
				mainStats.put("videoFramesDropped", map.get("framesDropped").toString());
				mainStats.put("videoFreezeCount", map.get("freezeCount").toString());
				mainStats.put("videoFreezeDuration", map.get("totalFreezesDuration").toString());
				mainStats.put("videoNack", map.get("nackCount").toString());
				mainStats.put("videoFir", map.get("firCount").toString());
				mainStats.put("videoPli", map.get("pliCount").toString());
				if (map.get("totalInterFrameDelay") != null) {
					mainStats.put("videoDuration", map.get("totalInterFrameDelay").toString());
				}
			}

			// The sub stream uses the same key names as the main stream, so these values can later
			// replace the main video keys in subViewStats.
			if (report.getId().equals(videoSubId)) {
				subStats.put("videoPackets", map.get("packetsReceived").toString());
				subStats.put("videoPacketsLost", map.get("packetsLost").toString());

				double packetsLost = Double.parseDouble(map.get("packetsLost").toString());
				double packetsReceived = Double.parseDouble(map.get("packetsReceived").toString());
				if ((packetsLost + packetsReceived) > 0) {
					videoPacketLostRate = Double.parseDouble(map.get("packetsLost").toString()) / (Double.parseDouble(map.get("packetsLost").toString()) + Double.parseDouble(map.get("packetsReceived").toString()));
				}

				subStats.put("videoBytes", map.get("bytesReceived").toString());
				subStats.put("videoSSRC", map.get("ssrc").toString());
				if (map.get("frameWidth") != null) {
					subStats.put("width", map.get("frameWidth").toString());
				} else {
					subStats.put("width", "0");
				}
				if (map.get("frameHeight") != null) {
					subStats.put("height", map.get("frameHeight").toString());
				} else {
					subStats.put("height", "0");
				}
				subStats.put("videoJitter", map.get("jitter").toString());
				subStats.put("videoJitterBufferDelay", map.get("jitterBufferDelay").toString());
				subStats.put("videoJitterBufferEmittedCount", map.get("jitterBufferEmittedCount").toString());
				subStats.put("videoFramesReceived", map.get("framesReceived").toString());
				subStats.put("videoFramesDecoded", map.get("framesDecoded").toString());
				subStats.put("videoFramesDropped", map.get("framesDropped").toString());
				subStats.put("videoFreezeCount", map.get("freezeCount").toString());
				subStats.put("videoFreezeDuration", map.get("totalFreezesDuration").toString());
				subStats.put("videoNack", map.get("nackCount").toString());
				subStats.put("videoFir", map.get("firCount").toString());
				subStats.put("videoPli", map.get("pliCount").toString());
				if (map.get("totalInterFrameDelay") != null) {
					subStats.put("videoDuration", map.get("totalInterFrameDelay").toString());
				}
			}

			// Cumulative byte counters and DTLS/ICE states from the selected transport; bytesRecv
			// drives every rate computed below.
			if (report.getId() == transportId) {
				mainStats.put("bytesRecv", map.get("bytesReceived").toString());
				mainStats.put("bytesSend", map.get("bytesSent").toString());
				mainStats.put("dtlsState", map.get("dtlsState").toString());
				mainStats.put("iceState", map.get("iceState").toString());
			}
		}

		//收码率
		if (mainStats.get("bytesRecv") != null) {
			// Uses the previous call's main map; a missing key counts as 0, so the first report's
			// bitrate covers all bytes so far.
			long origRecvBytes = ((LinkedHashMap<String, String>)mp.getLastStats()).get("bytesRecv")
					!= null ? Long.parseLong(((LinkedHashMap<String, String>)mp.getLastStats()).get("bytesRecv")) : 0;
			// Integer arithmetic: 256000 now minus 128000 before is 128000 / 1024 = 125, times 8
			// gives 1000.
			long recvBitrate = (Long.parseLong(mainStats.get("bytesRecv")) -
					origRecvBytes)/1024*8;
			mainStats.put("bitrate", String.valueOf(recvBitrate));
		} else {
			mainStats.put("bitrate", "0");
		}

		if (mainStats.get("videoFramesDecoded") != null) {
			long origFm  = ((LinkedHashMap<String, String>)mp.getLastStats()).get("videoFramesDecoded")
					!= null ? Long.parseLong(((LinkedHashMap<String, String>)mp.getLastStats()).get("videoFramesDecoded")) : 0;
			// This is the count of frames decoded since the previous report, not a per-second
			// figure unless reports are one second apart.
			long fm = Long.parseLong(mainStats.get("videoFramesDecoded")) - origFm;
			mainStats.put("framerate", String.valueOf(fm));
		} else {
			mainStats.put("framerate", "0");
		}

		if (mainStats.get("videoFramesReceived") != null) {
			long origFmReceiver = ((LinkedHashMap<String, String>)mp.getLastStats()).get("videoFramesReceived")
					!= null ? Long.parseLong(((LinkedHashMap<String, String>)mp.getLastStats()).get("videoFramesReceived")) : 0;
			long fmReceiver = Long.parseLong(mainStats.get("videoFramesReceived")) - origFmReceiver;
			mainStats.put("framerateRecv", String.valueOf(fmReceiver));
			// The received-frame delta is kept as an int for the poor-network check at the end.
			recvFrameRate = (int) fmReceiver;
		} else {
			mainStats.put("framerateRecv", "0");
		}

		LiveSdkLogger.d("MediaPlayer", "====getStats main:" + mainStats.toString());

		// Relay if either end is a relay candidate; "unknown" when either candidate report was not
		// matched.
		if (mainStats.get("localType") != null && mainStats.get("remoteType") != null) {
			if (mainStats.get("localType").equals("relay") || mainStats.get("remoteType").equals("relay")) {
				mp.connectionType = "relay";
			} else {
				mp.connectionType = "p2p";
			}
		} else {
			mp.connectionType = "unknown";
		}

		// Saved before listeners run, so the next report computes its deltas against this map.
		mp.lastStats = mainStats;
		//副流视频信息覆盖主流视频字段
		if (subStats.size() > 0) {
			// Starts from a copy of all main values and then swaps in the sub video's values under
			// the same keys.
			mp.subViewStats.putAll(mainStats);
			mp.subViewStats.put("videoPackets", subStats.get("videoPackets"));
			mp.subViewStats.put("videoPacketsLost", subStats.get("videoPacketsLost"));
			mp.subViewStats.put("videoBytes", subStats.get("videoBytes"));
			mp.subViewStats.put("videoSSRC", subStats.get("videoSSRC"));
			mp.subViewStats.put("width", subStats.get("width"));
			mp.subViewStats.put("height", subStats.get("height"));
			mp.subViewStats.put("videoJitter", subStats.get("videoJitter"));
			mp.subViewStats.put("videoJitterBufferDelay", subStats.get("videoJitterBufferDelay"));
			mp.subViewStats.put("videoJitterBufferEmittedCount", subStats.get("videoJitterBufferEmittedCount"));
			mp.subViewStats.put("videoFramesReceived", subStats.get("videoFramesReceived"));
			mp.subViewStats.put("videoFramesDecoded", subStats.get("videoFramesDecoded"));
			mp.subViewStats.put("videoFramesDropped", subStats.get("videoFramesDropped"));
			mp.subViewStats.put("videoFreezeCount", subStats.get("videoFreezeCount"));
			mp.subViewStats.put("videoFreezeDuration", subStats.get("videoFreezeDuration"));
			mp.subViewStats.put("videoNack", subStats.get("videoNack"));
			mp.subViewStats.put("videoFir", subStats.get("videoFir"));
			mp.subViewStats.put("videoPli", subStats.get("videoPli"));
			mp.subViewStats.put("videoDuration", subStats.get("videoDuration"));
			LiveSdkLogger.d("MediaPlayer", "====getStats sub:" + mp.subViewStats.toString());
		}

		// Listeners are iterated under cacheLock, so adding or removing them must take the same
		// lock; null entries are skipped.
		synchronized (mp.cacheLock) {
			for (PlayerStateListener evt : mp.stateListeners) {
				if(evt != null)
					evt.onDebug(mainStats);
			}
		}

		// The tracker only receives 1 for relay and 0 for any other connection type, including
		// "unknown".
		A4xEventTracker.nativeUpdateSafeRtcProcessParam(mp.deviceId,
				new A4xEventTracker.TrackSafeRtcProcessParam
						.Builder()
						.isRelay(mp.connectionType.equals("relay") ? 1:0)
						.build());

		// Without a transport byte count there is nothing to base the throughput on, so the stream
		// stats and the resolution check are skipped.
		if(mainStats.get("bytesRecv") == null)
			return;

		long timeNow = System.currentTimeMillis() ;
		long duration = timeNow - mp.lastTime;
		// lastTime and lastBytes only advance past this check, so a skipped report makes the next
		// delta span the whole gap.
		if(duration < 1500){		//距离上次少于1.5秒,不更新值
			return;
		}

		// With lastTime still 0 the elapsed time is the full epoch, so the first sample assumes
		// 2000 ms instead.
		if(mp.lastTime == 0)
			duration = 2000;

		long bytesRecv = Long.parseLong(mainStats.get("bytesRecv"));
		long delta = bytesRecv - mp.lastBytes;
		// Negative deltas are clamped to 0 so the bitrate never goes below zero.
		if(delta < 0 ) delta = 0;
		// Long division gives bytes per ms times 1000, so bytes per second; 300000 bytes over 2000
		// ms gives 150000.
		mp.bitrate = ( delta) / duration * 1000;
		mp.lastTime = timeNow;
		mp.lastBytes = bytesRecv;
		synchronized (mp.cacheLock) {
			for (PlayerStateListener evt : mp.stateListeners) {
				if(evt != null)
					evt.onStreamStats((new Double(mp.bitrate)).intValue());
			}
		}

		// The poor-network check and resolution hint below run only when automatic resolution
		// switching is on.
		if (!mp.autoResolutionSwitch)
			return;

		LiveSdkLogger.i("MediaPlayer", "videoPacketLostRate:" + videoPacketLostRate + ", currRtt:" + currRtt + ", suggestBitrate:" + suggestBitrate + ", recvFrameRate:" + recvFrameRate);
		// The tracker takes loss rate, RTT in ms, the scaled bitrate and the received-frame delta,
		// and reports whether the network is poor.
		boolean poor = mp.mediaStatsTracker.updateMediaStats(videoPacketLostRate, currRtt, suggestBitrate, recvFrameRate);
		// The hint is raised only when the network is poor, the resolution is not already "auto"
		// and checkPlayState(null) returns 2.
		if (poor && !mp.resolution.equals("auto") && mp.checkPlayState(null) == 2)
		{
			LiveSdkLogger.w("MediaPlayer","network poor,advised switch auto resolution");
			// notifyError is posted to the main looper, so it runs on the UI thread after this
			// callback returns, not on the stats thread.
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					mp.notifyError(mp.customParam.targetId, A4xCommonEntity.ErrorMessage.ERR_OK);
				}
			});
		}
	}
}
