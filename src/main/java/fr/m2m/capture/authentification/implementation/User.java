/*
 * Holds a user's name, access level and the SHA-256 hash of its password, never the password
 * itself. The public setters only forward to the IUserModificationServices owner, which validates
 * the change and then calls the package-private Internal setters. write and read turn a user into
 * a length-prefixed binary record and back, storing each field with its bits inverted.
 */
package fr.m2m.capture.authentification.implementation;

import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class User implements IUser {
    
    private String name;
    /**
     * A 32-byte SHA-256 digest of the UTF-8 password; read restores it as stored, without hashing
     * it again.
     */
    private byte[] pwd;
    private UserLevel userLevel;
    private final IUserModificationServices userModificationServices;
    
    /**
     * Format tag written as the first byte of every record; read refuses any other value.
     */
    private static final byte VERSION = 1;
    
    public User(String name, String pwd, UserLevel userLevel, IUserModificationServices userModificationServices) {
        this(name, createHash(pwd), userLevel, userModificationServices);
    }
    
    private User(String name, byte[] pwdHash, UserLevel userLevel, IUserModificationServices userModificationServices) {
        this.name = name;
        this.userLevel = userLevel;
        this.pwd = pwdHash;
        this.userModificationServices = userModificationServices;
    }
    
    /**
     * Hashes the UTF-8 bytes of the password. A null password throws, so the public constructor,
     * setPwdInternal and checkPwd all reject null.
     */
    private static byte[] createHash(String pwd) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e); // Should not happen
        }
        if (pwd == null) {
            throw new RuntimeException("Null password are not allowed !");
        }
        return digest.digest(pwd.getBytes(StandardCharsets.UTF_8));
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    void setNameInternal(String name) {
        this.name = name;
    }
    
    @Override
    public void setName(String newName) {
        userModificationServices.setName(this, newName);
    }
    
    void setPwdInternal(String pwd) {
        this.pwd = createHash(pwd);
    }
    
    @Override
    public void setPwd(String oldPwd, String newPwd) {
        userModificationServices.setPwd(this, oldPwd, newPwd);
    }
    
    @Override
    public UserLevel getLevel() {
        return userLevel;
    }
    
    @Override
    public void setLevel(UserLevel userLevel) {
        userModificationServices.setLevel(this, userLevel);
    }
    
    void setLevelInternal(UserLevel userLevel) {
        this.userLevel = userLevel;
    }
    
    @Override
    public boolean checkPwd(String pwd) {
        // Hashes the candidate and compares the two digests byte by byte.
        byte[] pwdHash = createHash(pwd);
        return Arrays.equals(this.pwd, pwdHash);
    }
    
    /**
     * Inverts every bit of each byte, so 0x41 becomes 0xBE. Doing it twice restores the input,
     * which is why decrypt simply calls it again.
     */
    private static byte[] encrypt(byte[] data) {
        byte[] res = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            res[i] = (byte) ~data[i];
        }
        return res;
    }
    
    private static byte[] decrypt(final byte[] data) {
        return encrypt(data);
    }
    
    /**
     * Record layout: one version byte, an int block size, then the name, level name and hash, each
     * as an int length followed by its inverted bytes. Example: name "bob", level Administrator
     * and a 32-byte hash give a block size of 3+4+13+4+32+4 = 60 and a 65-byte record.
     */
    public void write(OutputStream os) throws IOException {
        byte[] name = encrypt(this.name.getBytes(StandardCharsets.UTF_8));
        byte[] userLevel = encrypt(this.userLevel.name().getBytes(StandardCharsets.UTF_8));
        byte[] pwd = encrypt(this.pwd);
        int blockSize = name.length + Integer.BYTES +
                userLevel.length + Integer.BYTES +
                pwd.length + Integer.BYTES;
        ByteBuffer bb = ByteBuffer.allocate(Byte.BYTES + Integer.BYTES + blockSize);
        // Ints are written in the platform's native byte order, and read uses the same order, so a
        // file must be read on a machine with matching byte order.
        bb.order(ByteOrder.nativeOrder());
        bb.put(VERSION);
        bb.putInt(blockSize);
        bb.putInt(name.length);
        bb.put(name);
        bb.putInt(userLevel.length);
        bb.put(userLevel);
        bb.putInt(pwd.length);
        bb.put(pwd);
        os.write(bb.array());
    }
    
    /**
     * Reads one record written by write: first the 5-byte header, then exactly blockSize more
     * bytes, leaving the stream at the start of the next record. readFully throws EOFException if
     * the stream ends early, and an unknown level name makes UserLevel.valueOf throw.
     */
    public static User read(InputStream is, IUserModificationServices userNameChanged) throws IOException {
        ByteBuffer bb = ByteBuffer.allocate(Byte.BYTES + Integer.BYTES);
        bb.order(ByteOrder.nativeOrder());
        new DataInputStream(is).readFully(bb.array());
        int version = bb.get();
        if (version != VERSION) {
            throw new RuntimeException("Version file not supported !");
        }
        final int blockSize = bb.getInt();
        bb = ByteBuffer.allocate(blockSize);
        bb.order(ByteOrder.nativeOrder());
        new DataInputStream(is).readFully(bb.array());
        bb.rewind();
        byte[] name = new byte[bb.getInt()];
        bb.get(name);
        name = decrypt(name);
        final String nameStr = new String(name, StandardCharsets.UTF_8);
        byte[] userLevel = new byte[bb.getInt()];
        bb.get(userLevel);
        userLevel = decrypt(userLevel);
        final UserLevel userLevelEnum = UserLevel.valueOf(new String(userLevel, StandardCharsets.UTF_8));
        byte[] pwd = new byte[bb.getInt()];
        bb.get(pwd);
        pwd = decrypt(pwd);
        // Uses the private constructor so the stored hash is kept as read rather than hashed
        // again.
        return new User(nameStr, pwd, userLevelEnum, userNameChanged);
    }
    
}
