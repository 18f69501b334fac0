/*
 * Loads the CMS DSA key pair used to sign and check messages between client and server, and caches
 * it in static fields. setKeys deserializes the private and public keys from their files.
 * getSignCMS and toSignCMS then sign with the cached private key, and getVerifyCMS builds a
 * verifier from the cached public key. All state is static and shared by every caller, so setKeys
 * must run before signing or verifying, and clearCache empties the key fields until setKeys runs
 * again.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxKey_t;
import com.hp.mx.utilities.authenticate.MxUndefinedCMSKeyException;
import com.hp.mx.utilities.authenticate.MxUndefinedKeyException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

// This class is meant to hold the authentication methods needed for sending signed messages between
// the client and the server
public final class DcAuthenticate {
   
   private static String DBG  = "DcROManager";

    private static final String TRACER_NAME = "DetachedCollectorService";
    
    public static DebugSubsystem dbg = DcGlobals.roDebug;
	 private static String ourDebugPath = null;
	 
	 private static FileOutputStream ourStream;
	 private static PrintWriter ourPW;
   
   
   
   private static PrivateKey ourCMSPrivKey;
   private static PublicKey ourCMSPubKey;
   
   private static PrivateKey ourNodePrivKey;
   private static PublicKey ourNodePubKey;
   
   
   private static boolean ourAuthenticationEnabled = true;
   
   /**
    * Every member is static; this constructor only resets the shared key fields.
    */
   private DcAuthenticate( )
   {
      ourCMSPrivKey = null;
      ourCMSPubKey = null;
      
      ourNodePrivKey = null;
      ourNodePubKey = null;
      
   }
   
   /**
    * Nulls every cached key, so getKey returns null and signing or verifying has no key until
    * setKeys is called again; ourAuthenticationEnabled is left unchanged.
    */
   public static void clearCache( )
   {
      ourCMSPrivKey = null;
      ourCMSPubKey = null;
      
      ourNodePrivKey = null;
      ourNodePubKey = null;      
   }

   private static Signature getNewSignature( )
   {
         dbg.enter( "getNewSignature()" );
         
         Signature signature = null;
      
         try
         {
            // Each call returns a fresh DSA Signature, so callers do not share signing or
            // verifying state; if no provider offers DSA, the exception is logged and, unless
            // assertions are enabled, null is returned.
            signature = Signature.getInstance( "DSA");
         }
         catch( NoSuchAlgorithmException e )
         {
            dbg.exception( e );
            // TODO If this happens, its a bad thing
            assert false;
         }
         dbg.exit( "getNewSignature()" );
         
         return signature;
      
   }
   
   
   // This has client sign a message.
   public static Signature getSignCMS( )
   {
         dbg.enter( "getSignCMS()" );
         
         Signature signature = getNewSignature( );
      
         try
         {
            // Uses the private key cached by setKeys, not the key file; if initSign rejects it
            // with InvalidKeyException, the method returns null instead of a signer.
            PrivateKey privKey = (PrivateKey)getKey(MxKey_t.CMS_PRIVATE_KEY);
            dbg.log(10,"privKey " + (privKey != null ? "set" : "null"));
            signature.initSign(privKey );
            dbg.log(10,"signature.initsign " );
            
         }
         catch( InvalidKeyException e )
         {
            dbg.exception( e );
            signature = null;

         }
         dbg.exit( "getSignCMS()" );
         
         return signature;
         
      
   }
   
   public static Signature getVerifyCMS( ) throws DcFailedAuthenticationException
   {
      final String METHOD_NAME = "getVerifyCMS( )";
      
      dbg.enter( METHOD_NAME );
      dbg.log( 10, "get signature ");
      Signature signature = getNewSignature( );
      
      try
      {
         dbg.log( 10, "get ourCMSPubKey " + ourCMSPubKey);
         // Reads the cached public key field directly; an InvalidKeyException yields a null
         // return, while MxUndefinedPropertyException is turned into
         // DcFailedAuthenticationException for the caller.
         signature.initVerify( ourCMSPubKey );
      }
      catch( InvalidKeyException e )
      {
         dbg.exception( e );
         dbg.exit( METHOD_NAME );
         signature = null;
      }
      catch( MxUndefinedPropertyException e )
      {
         dbg.exception( e );
         dbg.exit( METHOD_NAME );
         throw new DcFailedAuthenticationException( );
      }
      
      dbg.exit( METHOD_NAME );
      return signature;
   }
   

   
   
   // Make a signature, and fill with bytes, then sign it for dispatch
   // NOTE
   // So this does two interesting things
   // 1. fill with message
   // 2. signs with the private key
   public static byte[] toSignCMS( String msg )
   {
      dbg.enter( "toSignCMS()" );
      Signature signature = getSignCMS( );
      byte[] retByteArr = null;
      try
      {
         // The message is turned into bytes with the platform default charset, so the checking
         // side must encode the same text the same way for the signature to match; a
         // SignatureException is logged and null is returned.
         signature.update( msg.getBytes( ));
      
         // Now sign the bytes with private key on client
      
         retByteArr = signature.sign( );
      }
      catch( SignatureException e )
      {
         dbg.exception( e );
      }
      dbg.exit( "toSignCMS()" );
      
      return retByteArr;
      
   }
   
	public static PublicKey getCMSPublicKey( )
	{
		dbg.enter( "getCMSPublicKey()" );
		dbg.exit( "getCMSPublicKey()" );
		return (PublicKey)getKey( MxKey_t.CMS_PUBLIC_KEY );
	}
	
  
 
	public static void setKeys(  )
	{      
		dbg.enter("setKeys()");
		try
		{
			
			dbg.log( 10, "setKeys filename " + MxKey_t.CMS_PRIVATE_KEY.getFilename( ));
			// The private key is loaded first; if its file is missing or unreadable, the exception
			// skips the public key as well, leaving ourCMSPubKey at its previous value.
			ourCMSPrivKey = (PrivateKey)setAKey(MxKey_t.CMS_PRIVATE_KEY.getFilename() );
			
			dbg.log( 10, "setKeys filename " + MxKey_t.CMS_PRIVATE_KEY.getFilename( ));
			ourCMSPubKey = (PublicKey)setAKey(MxKey_t.CMS_PUBLIC_KEY.getFilename() );
			
			dbg.log(10,"setKeys filename " + MxKey_t.CMS_PUBLIC_KEY.getFilename( ));
			dbg.log(10,"setKeys ourCMSPub " + ourCMSPubKey);
			
		}
		catch( MxUndefinedKeyException e )
		{
			dbg.exception( e );
		}
		
		// Set after the try block, so authentication reports as enabled even when a key failed to
		// load.
		ourAuthenticationEnabled = true;
		dbg.log(10, "ourAuthenticationEnabled = " + ourAuthenticationEnabled);
		
		dbg.exit("setKeys()");
	}

   
   
   
   // Reads a serialized key object from the given file.
   private static Key setAKey(String fileName)
      throws MxUndefinedKeyException
   {
       dbg.enter("setAKey()");
       
      Key key = null;
   
      try
      {
         File file = new File( fileName );
         // The whole file is read into a buffer sized from File.length and then deserialized from
         // memory; readFully fails with an IOException if the file yields fewer bytes than that
         // length.
         long fileLen = file.length();
         byte[] serialKey = new byte[(int)fileLen ];
         DataInputStream in = new DataInputStream(new FileInputStream(file ));
         in.readFully(serialKey);
         in.close();
         
         ObjectInput inKey = new ObjectInputStream(new ByteArrayInputStream( serialKey ));
         // The file must hold one serialized java.security.Key; any other object fails the cast
         // with a ClassCastException, which is not caught here.
         key = (Key)inKey.readObject();
         
         inKey.close();
         
   
      }
      catch( FileNotFoundException e )
      {
         dbg.log(10,"FileNotFoundException");
         dbg.exception( e );
          dbg.exit("setAKey()");
         // A missing file and any read or deserialization IOException both reach setKeys as
         // MxUndefinedCMSKeyException.
         throw new MxUndefinedCMSKeyException( );
      }
      catch( IOException e )
      {
         dbg.log(10,"IOException");
         dbg.exception( e );
         dbg.exit("setAKey()");
         throw new MxUndefinedCMSKeyException( );
      }
      catch( ClassNotFoundException e )
      {
         dbg.log(10,"ClassNotFoundException");
         dbg.exception( e );
         dbg.exit("setAKey()");
         // An unknown serialized class is only logged; with assertions disabled, execution falls
         // through and null is returned.
         assert false;
      }
      dbg.exit("setAKey()");
   
      return key;
      
      
   }
   
   
   
   // Returns the cached CMS key selected by keyName.
   private static Key getKey( MxKey_t keyName )
   {
      dbg.enter( "getKey()" );
      Key key = null;
      // Only the two CMS keys can be selected; any other MxKey_t value yields null, or an
      // AssertionError when assertions are enabled.
      if( MxKey_t.CMS_PRIVATE_KEY == keyName )
         key = ourCMSPrivKey;
      else if( MxKey_t.CMS_PUBLIC_KEY == keyName )
         key = ourCMSPubKey;
      else
      {
         assert false;
         }

      dbg.exit( "getKey()" );

      return key;
   }
   
   
   public static boolean isAuthenticationEnabled( )
   {  return ourAuthenticationEnabled;   }
   
   
   /**
    * Writes each byte as unpadded lowercase hex followed by a space, so the output is not
    * fixed-width: for {10, -1}, masking turns -1 into 255 and the result is "a ff ".
    */
   public static String toHexString( byte[] stuff )
   {
      StringBuffer hexString = new StringBuffer();
      for ( int i = 0; i < stuff.length; i++ )
      {
             hexString.append( Integer.toHexString( 0xFF & stuff[ i ] ) );
             hexString.append( " " );
      }
      return hexString.toString( );
      
   }
   
     /**
      * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
      * same message, so callers need no try block.
      */
     static Class loadClass( String className )
   {
      try{
         return Class.forName(className);
      }catch( ClassNotFoundException e ) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }


   
 
}
