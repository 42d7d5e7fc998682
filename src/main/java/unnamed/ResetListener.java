/*
 * Handles a message by ignoring the packet and result and setting the host session's history level
 * to 2 and its type to 22.
 */
package unnamed;

public final class ResetListener implements MessageHandler {
  public final SessionHost host;

  public ResetListener(SessionHost host) {
    this.host = host;
  }

  @Override
  public final void handle(Packet packet, HandlerResult result) {
    HistoryState historyState = this.host.session.history;
    historyState.setLevel(2);
    historyState.setType(22);
  }
}
