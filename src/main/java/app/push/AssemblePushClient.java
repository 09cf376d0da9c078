package app.push;

/**
 * Implementations are created reflectively by AssemblePushFactory and cast to this type.
 */
public interface AssemblePushClient {

  //register push channel
  void register();

  // unregister push channel
  void unregister();

}
