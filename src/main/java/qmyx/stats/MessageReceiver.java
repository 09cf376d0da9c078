/*
 * Turns callbacks into stats reports: a PING packet on channel 0 triggers reportPing, any other
 * error or a successful result triggers reportOther, and accept lets every packet through.
 */
package qmyx.stats;

import android.content.Context;

public class MessageReceiver implements IdCallback, PacketFilter {

    private Context context;

    public MessageReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(DeviceResult result) {
        StatsReporter.reportOther(context);
    }

    @Override
    public void onError(Blob packet) {
        if (packet != null && packet.getChannel() == 0 && "PING".equals(packet.getCommand())) {
            StatsReporter.reportPing(context);
        } else {
            StatsReporter.reportOther(context);
        }
    }

    @Override
    public boolean accept(DeviceResult packet) {
        return true;
    }
}
