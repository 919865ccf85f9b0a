/*
 * Stores the keystore, its password, the key alias and the alias password used to sign the built
 * app; the class offers setters only.
 */
package app.ui;

/**
 * The keystore that signs the built app.
 */
public class SigningConfig
{
  private String keystore;
  private String keystorePassword;
  private String alias;
  private String aliasPassword;

  public void setKeystore(String value) { keystore = value; }
  public void setKeystorePassword(String value) { keystorePassword = value; }
  public void setAlias(String value) { alias = value; }
  public void setAliasPassword(String value) { aliasPassword = value; }
}
