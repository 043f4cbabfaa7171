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

	ResponseCallback(MediaPlayer2 mp){
		this.mp = mp;
	}

	private final MediaPlayer2 mp;

	@Override
	public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
		// Once playback is interrupted, reports are dropped before any player field or listener is
		// touched.
		if(mp.isPlayInterrupted())
			return;

		LinkedHashMap<String, String> resl1 = new LinkedHashMap<>();
		//主要信息
		LinkedHashMap<String, String> resl2 = new LinkedHashMap<>();
		//副流信息

		String selectedCandidatePairId = "";
		String transportId = "";
		String dataChannelId = "";
		String audioId = "";
		String videoId = "";
		String audioCodecId = "";
		String videoCodecId = "";
		String videoSubId = "";
		resl1.put("sessionId", mp.p2pConnection.getSessionId());
		resl1.put("sn", mp.deviceId);
		resl1.put("env", mp.deviceLabel);

		// Defaults keep these keys present when the selected pair has no availableIncomingBitrate.
		resl1.put("suggestBitrate", "0");
		resl1.put("deviceCurrentBitrate", "0");
		CommonEntry.AutoBitrateConfig.BitrateLimit limit = mp.liveStreamParam.bitrateBound(mp.resolution);
		if(limit != null){
			resl1.put("deviceMinBitrate", String.valueOf(limit.min));
			resl1.put("deviceMaxBitrate", String.valueOf(limit.max));
		}else{
			resl1.put("deviceMinBitrate", "0");
			resl1.put("deviceMaxBitrate", "0");
		}

		// The first pass only collects report ids. The second pass looks reports up by these ids,
		// so a codec or candidate report seen before the report that names it is still matched.
		Iterator iter = rtcStatsReport.getStatsMap().keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			RTCStats report = rtcStatsReport.getStatsMap().get(key);
			if (report == null) {
				continue;
			}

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
					// A video report with mid "1" feeds the main-stream ids and one with mid "2"
					// the sub-stream id. Other mids are ignored.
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
		// Without a transport that has a selected candidate pair, nothing is published: no
		// listener call, and no change to connectionType or bitrate.
		if (transportId.isEmpty() || selectedCandidatePairId.isEmpty()) {
			return;
		}
		String localCandidateId = "";
		String remoteCandidateId = "";
		double videoPacketLostRate = 0;

		int suggestBitrate = 0;
		int currRtt=0;
		int recvFrameRate = 0;
		iter = rtcStatsReport.getStatsMap().keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			RTCStats report = rtcStatsReport.getStatsMap().get
					(key);
			Map<String, Object> map = report.getMembers();
			if (report.getId().equals(audioCodecId)) {
				resl1.put("audioCodec", (String)
						map.get("mimeType").toString());
			}
			if (report.getId().equals(videoCodecId)) {
				resl1.put("videoCodec", (String)
						map.get("mimeType").toString());
				mp.liveReporter.codecName = (String)
						map.get("mimeType").toString();
			}
			if (report.getId().equals(dataChannelId)) {
				resl1.put("dataChannelState", map.get("state").toString());
				resl1.put("dataChannelMessageSend", map.get("messagesSent").toString());
				resl1.put("dataChannelBytesSend", map.get("bytesSent").toString());
				resl1.put("dataChannelMessageRecv", map.get("messagesReceived").toString());
				resl1.put("dataChannelBytesRecv", map.get("bytesReceived").toString());
			}

			if (report.getId().equals(selectedCandidatePairId)) {
				localCandidateId = report.getMembers().get
						("localCandidateId").toString();
				remoteCandidateId = report.getMembers().get
						("remoteCandidateId").toString();
				resl1.put("rtt", map.get("currentRoundTripTime").toString());
				// The round-trip time is reported in seconds and kept in milliseconds, e.g. 0.085
				// becomes 85.
				currRtt = (int) (Double.parseDouble(map.get("currentRoundTripTime").toString())* 1000);
				resl1.put("pairState", map.get("state").toString());
				if (map.get("availableIncomingBitrate") != null) {
					// Bits per second are divided by 1024, e.g. 2048000 gives 2000.
					suggestBitrate = ((int) Double.parseDouble(map.get("availableIncomingBitrate").toString())) / 1024;
					resl1.put("deviceCurrentBitrate",
							String.valueOf(mp.liveStreamParam.findDevEncodeBitrate(mp.resolution,
									suggestBitrate)));
					resl1.put("suggestBitrate", String.valueOf(suggestBitrate));
				}
			}
			if (report.getId().equals(remoteCandidateId)) {
				resl1.put("remoteIp", map.get("ip").toString());
				resl1.put("remotePort", map.get("port").toString());
				resl1.put("remoteProtocol", map.get("protocol").toString());
				resl1.put("remoteType", map.get("candidateType").toString());
				if (map.get("networkType") != null) {
					resl1.put("remoteNetworkType", map.get("networkType").toString());
				}
			}
			if (report.getId().equals(localCandidateId)) {
				resl1.put("localIp", map.get("ip").toString());
				resl1.put("localPort", map.get("port").toString());
				resl1.put("localProtocol", map.get("protocol").toString());
				resl1.put("localType", map.get("candidateType").toString());
				if (map.get("networkType") != null) {
					resl1.put("localNetworkType", map.get("networkType").toString());
				}
			}

			if (report.getId().equals(audioId)) {
				resl1.put("audioPackets", map.get("packetsReceived").toString());
				resl1.put("audioPacketsLost", map.get("packetsLost").toString());
				resl1.put("audioBytes", map.get("bytesReceived").toString());
				resl1.put("audioSSRC", map.get("ssrc").toString());
				resl1.put("audioJitter", map.get("jitter").toString());
				resl1.put("audioJitterBufferDelay", map.get("jitterBufferDelay").toString());
				resl1.put("audioJitterBufferEmittedCount", map.get("jitterBufferEmittedCount").toString());
				resl1.put("audioSamplesReceived", map.get("totalSamplesReceived").toString());
				resl1.put("audioDuration", map.get("totalSamplesDuration").toString());
				resl1.put("audioNack", map.get("nackCount").toString());
				if (map.get("audioLevel") != null) {
					resl1.put("audioLevel", map.get("audioLevel").toString());
				}
			}

			if (report.getId().equals(videoId)) {
				resl1.put("videoPackets", map.get("packetsReceived").toString());
				resl1.put("videoPacketsLost", map.get("packetsLost").toString());

				double packetsLost = Double.parseDouble(map.get("packetsLost").toString());
				double packetsReceived = Double.parseDouble(map.get("packetsReceived").toString());
				// The guard avoids 0/0 before any packet arrives. For example, 5 lost and 95
				// received gives 0.05.
				if ((packetsLost + packetsReceived) > 0) {
					videoPacketLostRate = Double.parseDouble(map.get("packetsLost").toString()) / (Double.parseDouble(map.get("packetsLost").toString()) + Double.parseDouble(map.get("packetsReceived").toString()));
				}

				resl1.put("videoBytes", map.get("bytesReceived").toString());
				resl1.put("videoSSRC", map.get("ssrc").toString());
				if (map.get("frameWidth") != null) {
					resl1.put("width", map.get("frameWidth").toString());
				} else {
					resl1.put("width", "0");
				}
				if (map.get("frameHeight") != null) {
					resl1.put("height", map.get("frameHeight").toString());
				} else {
					resl1.put("height", "0");
				}
				resl1.put("videoJitter", map.get("jitter").toString());
				resl1.put("videoJitterBufferDelay", map.get("jitterBufferDelay").toString());
				resl1.put("videoJitterBufferEmittedCount", map.get("jitterBufferEmittedCount").toString());
				resl1.put("videoFramesReceived", map.get("framesReceived").toString());//不是fps
				resl1.put("videoFramesDecoded", map.get("framesDecoded").toString());
				resl1.put("videoFramesDropped", map.get("framesDropped").toString());
				resl1.put("videoFreezeCount", map.get("freezeCount").toString());
				resl1.put("videoFreezeDuration", map.get("totalFreezesDuration").toString());
				resl1.put("videoNack", map.get("nackCount").toString());
				resl1.put("videoFir", map.get("firCount").toString());
				resl1.put("videoPli", map.get("pliCount").toString());
				if (map.get("totalInterFrameDelay") != null) {
					resl1.put("videoDuration", map.get("totalInterFrameDelay").toString());
				}
			}

			if (report.getId().equals(videoSubId)) {
				resl2.put("videoPackets", map.get("packetsReceived").toString());
				resl2.put("videoPacketsLost", map.get("packetsLost").toString());

				double packetsLost = Double.parseDouble(map.get("packetsLost").toString());
				double packetsReceived = Double.parseDouble(map.get("packetsReceived").toString());
				// This overwrites the same variable as the main-stream block, so whichever video
				// report is iterated last supplies the rate.
				if ((packetsLost + packetsReceived) > 0) {
					videoPacketLostRate = Double.parseDouble(map.get("packetsLost").toString()) / (Double.parseDouble(map.get("packetsLost").toString()) + Double.parseDouble(map.get("packetsReceived").toString()));
				}

				resl2.put("videoBytes", map.get("bytesReceived").toString());
				resl2.put("videoSSRC", map.get("ssrc").toString());
				if (map.get("frameWidth") != null) {
					resl2.put("width", map.get("frameWidth").toString());
				} else {
					resl2.put("width", "0");
				}
				if (map.get("frameHeight") != null) {
					resl2.put("height", map.get("frameHeight").toString());
				} else {
					resl2.put("height", "0");
				}
				resl2.put("videoJitter", map.get("jitter").toString());
				resl2.put("videoJitterBufferDelay", map.get("jitterBufferDelay").toString());
				resl2.put("videoJitterBufferEmittedCount", map.get("jitterBufferEmittedCount").toString());
				resl2.put("videoFramesReceived", map.get("framesReceived").toString());
				resl2.put("videoFramesDecoded", map.get("framesDecoded").toString());
				resl2.put("videoFramesDropped", map.get("framesDropped").toString());
				resl2.put("videoFreezeCount", map.get("freezeCount").toString());
				resl2.put("videoFreezeDuration", map.get("totalFreezesDuration").toString());
				resl2.put("videoNack", map.get("nackCount").toString());
				resl2.put("videoFir", map.get("firCount").toString());
				resl2.put("videoPli", map.get("pliCount").toString());
				if (map.get("totalInterFrameDelay") != null) {
					resl2.put("videoDuration", map.get("totalInterFrameDelay").toString());
				}
			}

			if (report.getId() == transportId) {
				resl1.put("bytesRecv", map.get("bytesReceived").toString());
				resl1.put("bytesSend", map.get("bytesSent").toString());
				resl1.put("dtlsState", map.get("dtlsState").toString());
				resl1.put("iceState", map.get("iceState").toString());
			}
		}

		//收码率
		if (resl1.get("bytesRecv") != null) {
			// With no previous value the base is 0, so the whole cumulative byte count counts as
			// the difference. For example, a 512000-byte difference gives 512000/1024*8 = 4000.
			long origRecvBytes = ((LinkedHashMap<String, String>)mp.getLastStats()).get("bytesRecv")
					!= null ? Long.parseLong(((LinkedHashMap<String, String>)mp.getLastStats()).get("bytesRecv")) : 0;
			long recvBitrate = (Long.parseLong(resl1.get("bytesRecv")) -
					origRecvBytes)/1024*8;
			resl1.put("bitrate", String.valueOf(recvBitrate));
		} else {
			resl1.put("bitrate", "0");
		}

		if (resl1.get("videoFramesDecoded") != null) {
			long origFm  = ((LinkedHashMap<String, String>)mp.getLastStats()).get("videoFramesDecoded")
					!= null ? Long.parseLong(((LinkedHashMap<String, String>)mp.getLastStats()).get("videoFramesDecoded")) : 0;
			// This is the number of frames decoded since the previous snapshot, not a per-second
			// rate.
			long fm = Long.parseLong(resl1.get("videoFramesDecoded")) - origFm;
			resl1.put("framerate", String.valueOf(fm));
		} else {
			resl1.put("framerate", "0");
		}

		if (resl1.get("videoFramesReceived") != null) {
			long origFmReceiver = ((LinkedHashMap<String, String>)mp.getLastStats()).get("videoFramesReceived")
					!= null ? Long.parseLong(((LinkedHashMap<String, String>)mp.getLastStats()).get("videoFramesReceived")) : 0;
			long fmReceiver = Long.parseLong(resl1.get("videoFramesReceived")) - origFmReceiver;
			resl1.put("framerateRecv", String.valueOf(fmReceiver));
			recvFrameRate = (int) fmReceiver;
		} else {
			resl1.put("framerateRecv", "0");
		}

		LiveSdkLogger.d("MediaPlayer", "====getStats main:" + resl1.toString());

		// The connection is "relay" if either side is a relay candidate. It is "unknown" when
		// either candidate's type is missing.
		if (resl1.get("localType") != null && resl1.get("remoteType") != null) {
			if (resl1.get("localType").equals("relay") || resl1.get("remoteType").equals("relay")) {
				mp.connectionType = "relay";
			} else {
				mp.connectionType = "p2p";
			}
		} else {
			mp.connectionType = "unknown";
		}

		mp.lastStats = resl1;
		//副流视频信息覆盖主流视频字段
		if (resl2.size() > 0) {
			// All main values are copied first, so non-video keys are present, then the sub-stream
			// video keys replace the main ones. videoDuration may be stored as null.
			mp.subViewStats.putAll(resl1);
			mp.subViewStats.put("videoPackets", resl2.get("videoPackets"));
			mp.subViewStats.put("videoPacketsLost", resl2.get("videoPacketsLost"));
			mp.subViewStats.put("videoBytes", resl2.get("videoBytes"));
			mp.subViewStats.put("videoSSRC", resl2.get("videoSSRC"));
			mp.subViewStats.put("width", resl2.get("width"));
			mp.subViewStats.put("height", resl2.get("height"));
			mp.subViewStats.put("videoJitter", resl2.get("videoJitter"));
			mp.subViewStats.put("videoJitterBufferDelay", resl2.get("videoJitterBufferDelay"));
			mp.subViewStats.put("videoJitterBufferEmittedCount", resl2.get("videoJitterBufferEmittedCount"));
			mp.subViewStats.put("videoFramesReceived", resl2.get("videoFramesReceived"));
			mp.subViewStats.put("videoFramesDecoded", resl2.get("videoFramesDecoded"));
			mp.subViewStats.put("videoFramesDropped", resl2.get("videoFramesDropped"));
			mp.subViewStats.put("videoFreezeCount", resl2.get("videoFreezeCount"));
			mp.subViewStats.put("videoFreezeDuration", resl2.get("videoFreezeDuration"));
			mp.subViewStats.put("videoNack", resl2.get("videoNack"));
			mp.subViewStats.put("videoFir", resl2.get("videoFir"));
			mp.subViewStats.put("videoPli", resl2.get("videoPli"));
			mp.subViewStats.put("videoDuration", resl2.get("videoDuration"));
			LiveSdkLogger.d("MediaPlayer", "====getStats sub:" + mp.subViewStats.toString());
		}

		// Listeners are iterated under cacheLock, and null entries are skipped.
		synchronized (mp.cacheLock) {
			for (PlayerStateListener evt : mp.stateListeners) {
				if(evt != null)
					evt.onDebug(resl1);
			}
		}

		A4xEventTracker.nativeUpdateSafeRtcProcessParam(mp.deviceId,
				new A4xEventTracker.TrackSafeRtcProcessParam
						.Builder()
						.isRelay(mp.connectionType.equals("relay") ? 1:0)
						.build());

		// The throughput below needs the transport byte counter. Without it, onStreamStats is not
		// called.
		if(resl1.get("bytesRecv") == null)
			return;

		long timeNow = System.currentTimeMillis() ;
		long duration = timeNow - mp.lastTime;
		if(duration < 1500){		//距离上次少于1.5秒,不更新值
			return;
		}

		// On the first sample lastTime is 0, so the elapsed time would be the whole epoch. A fixed
		// 2000 ms is used instead.
		if(mp.lastTime == 0)
			duration = 2000;

		long bytesRecv = Long.parseLong(resl1.get("bytesRecv"));
		long delta = bytesRecv - mp.lastBytes;
		// A counter that goes backwards, such as after a reconnect, yields 0 rather than a
		// negative bitrate.
		if(delta < 0 ) delta = 0;
		// Integer arithmetic in bytes per second. For example, 250000 bytes over 2000 ms gives
		// 250000/2000*1000 = 125000.
		mp.bitrate = ( delta) / duration * 1000;
		// lastTime and lastBytes only advance when at least 1.5 s have passed, so short intervals
		// accumulate into the next update.
		mp.lastTime = timeNow;
		mp.lastBytes = bytesRecv;
		synchronized (mp.cacheLock) {
			for (PlayerStateListener evt : mp.stateListeners) {
				if(evt != null)
					evt.onStreamStats((new Double(mp.bitrate)).intValue());
			}
		}

		// Bitrate and listener updates above happen even when automatic resolution switching is
		// off. Only the network-quality check is skipped.
		if (!mp.autoResolutionSwitch)
			return;

		LiveSdkLogger.i("MediaPlayer", "videoPacketLostRate:" + videoPacketLostRate + ", currRtt:" + currRtt + ", suggestBitrate:" + suggestBitrate + ", recvFrameRate:" + recvFrameRate);
		boolean poor = mp.mediaStatsTracker.updateMediaStats(videoPacketLostRate, currRtt, suggestBitrate, recvFrameRate);
		// The hint is raised only when a fixed resolution is selected and checkPlayState(null)
		// returns 2.
		if (poor && !mp.resolution.equals("auto") && mp.checkPlayState(null) == 2)
		{
			LiveSdkLogger.w("MediaPlayer","network poor,advised switch auto resolution");
			// notifyError is posted to the main looper, so it runs on the main thread rather than
			// on the thread that delivers stats.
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
