/* Stand-in for the WebRTC Android library (org.webrtc), whose native code cannot load on a JVM: only the members the app calls. It contacts no ICE server. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Offers and answers are SDP text naming the local stream's tracks; a remote description's tracks
 * come back to the observer as a remote stream. After the local description is set, one host
 * candidate per media line (loopback, no ICE server asked) goes to the observer; once both
 * descriptions are set and a remote candidate is added, the ICE state goes to CONNECTED. Every
 * result and event arrives on one signalling thread, as in the library.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    private static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicLong IDS = new AtomicLong(System.nanoTime() & 0xffffffL);

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceState = IceConnectionState.NEW;
    private SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private List<String> remoteKinds = new ArrayList<>();
    private boolean gathered;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING.execute(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
            } else {
                List<String> kinds = new ArrayList<>();
                kinds.add("audio");
                kinds.add("video");
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(kinds)));
            }
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING.execute(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(remoteKinds)));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        SIGNALING.execute(() -> {
            String error = check(description, true);
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            localDescription = description;
            signal(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            if (!gathered) {
                gathered = true;
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                List<String> kinds = kinds(description.description);
                for (int i = 0; i < kinds.size(); i++) {
                    observer.onIceCandidate(new IceCandidate(kinds.get(i), i, "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 "
                            + (50000 + IDS.incrementAndGet() % 10000) + " typ host generation 0"));
                }
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            }
            connectIfReady();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        SIGNALING.execute(() -> {
            String error = check(description, false);
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            remoteDescription = description;
            remoteKinds = kinds(description.description);
            signal(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            MediaStream remote = remoteStream(description.description);
            if (remote != null) {
                observer.onAddStream(remote);
            }
            sdpObserver.onSetSuccess();
            connectIfReady();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || candidate == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        SIGNALING.execute(() -> {
            remoteCandidates.add(candidate);
            connectIfReady();
        });
        return true;
    }

    public IceConnectionState iceConnectionState() {
        return iceState;
    }

    public PeerConnectionState connectionState() {
        switch (iceState) {
            case CHECKING:
                return PeerConnectionState.CONNECTING;
            case CONNECTED:
            case COMPLETED:
                return PeerConnectionState.CONNECTED;
            case CLOSED:
                return PeerConnectionState.CLOSED;
            case FAILED:
                return PeerConnectionState.FAILED;
            case DISCONNECTED:
                return PeerConnectionState.DISCONNECTED;
            default:
                return PeerConnectionState.NEW;
        }
    }

    public void close() {
        if (signalingState == SignalingState.CLOSED) {
            return;
        }
        signalingState = SignalingState.CLOSED;
        iceState = IceConnectionState.CLOSED;
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
        observer.onSignalingChange(SignalingState.CLOSED);
    }

    /** Closes the connection and disposes the local streams still added to it. */
    public void dispose() {
        close();
        for (MediaStream stream : localStreams) {
            stream.dispose();
        }
        localStreams.clear();
    }

    // ------------------------------------------------------------------ on the signalling thread

    private void signal(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private void connectIfReady() {
        if (iceState == IceConnectionState.NEW && localDescription != null && remoteDescription != null && !remoteCandidates.isEmpty()) {
            iceState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            iceState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    /** Null when the description fits the signalling state, else the library's kind of error. */
    private String check(SessionDescription description, boolean local) {
        if (signalingState == SignalingState.CLOSED) {
            return "Called in wrong state: closed";
        }
        if (description == null || description.description == null || !description.description.startsWith("v=0")) {
            return "SessionDescription is NULL or failed to parse.";
        }
        boolean offer = description.type == SessionDescription.Type.OFFER;
        SignalingState expected = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        if (!offer && signalingState != expected || offer && signalingState != SignalingState.STABLE) {
            return "Failed to set " + (local ? "local " : "remote ") + description.type + " sdp: Called in wrong state: " + signalingState;
        }
        return null;
    }

    /** The media lines' kinds, in order. */
    private static List<String> kinds(String sdp) {
        List<String> kinds = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kinds.add(line.substring(2, line.indexOf(' ') < 0 ? line.length() : line.indexOf(' ')));
            }
        }
        return kinds;
    }

    /** The text for the given media lines, each naming the local stream's track of that kind. */
    private String sdp(List<String> kinds) {
        MediaStream stream = localStreams.isEmpty() ? null : localStreams.get(0);
        StringBuilder sb = new StringBuilder("v=0\r\no=- ").append(IDS.incrementAndGet()).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (stream != null) {
            sb.append("a=msid-semantic: WMS ").append(stream.getId()).append("\r\n");
        }
        for (String kind : kinds) {
            boolean video = "video".equals(kind);
            sb.append("m=").append(kind).append(video ? " 9 UDP/TLS/RTP/SAVPF 96\r\n" : " 9 UDP/TLS/RTP/SAVPF 111\r\n");
            sb.append("c=IN IP4 0.0.0.0\r\na=mid:").append(kind).append("\r\n");
            sb.append(video ? "a=rtpmap:96 VP8/90000\r\n" : "a=rtpmap:111 opus/48000/2\r\n");
            List<? extends MediaStreamTrack> tracks = stream == null ? new ArrayList<MediaStreamTrack>() : video ? stream.videoTracks : stream.audioTracks;
            if (tracks.isEmpty()) {
                sb.append("a=recvonly\r\n");
            } else {
                sb.append("a=sendrecv\r\na=msid:").append(stream.getId()).append(' ').append(tracks.get(0).id()).append("\r\n");
            }
        }
        return sb.toString();
    }

    /** The stream the remote side sends (its a=msid lines), or null when it sends none. */
    private static MediaStream remoteStream(String sdp) {
        MediaStream stream = null;
        String kind = "";
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kind = line.startsWith("m=video") ? "video" : "audio";
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).trim().split(" ");
                if (stream == null) {
                    stream = new MediaStream(ids[0]);
                }
                String track = ids.length > 1 ? ids[1] : ids[0] + kind;
                if ("video".equals(kind)) {
                    stream.addTrack(new VideoTrack(track));
                } else {
                    stream.addTrack(new AudioTrack(track));
                }
            }
        }
        return stream;
    }
}
