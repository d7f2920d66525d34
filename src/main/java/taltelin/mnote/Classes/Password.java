/*
 * Keeps the app's password settings (type, password string, temporary flag and email) in the
 * private "mypref" shared preferences and mirrors them in public fields. The constructor loads all
 * four values once, and the setters update a field and, for email, password and the temporary
 * flag, write it at once with commit. The type set by setPasswordType is kept in memory only; it
 * reaches storage through setTempPassword(false), or through setPasswordTypeFinal when the type is
 * -1.
 */
package taltelin.mnote.Classes;

import android.app.Activity;
import android.content.Context;

public class Password{
    public int passwordType = -1;
    public String password = "";
    public boolean tempPassword = true;
    public String email = "";
    private Context context;

    /**
     * When a key is absent the defaults are type -1 (no protection), an empty password and email,
     * and temporary true.
     */
    public Password(Context c){
        passwordType = c.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("passwordType",-1);
        password = c.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("wefwqef23jgh4ljbhlewnnf","");
        email = c.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("email","");
        tempPassword = c.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("tempPassword",true);
        context = c;
    }

    public void setEmail(String email) {
        this.email = email;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("email",email).commit();
    }

    public void setPassword(String p){
        password = p;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("wefwqef23jgh4ljbhlewnnf",password).commit();
    }

    public void setPasswordType(int p){
        passwordType = p;
    }

    /**
     * Compares exactly and case-sensitively against the loaded or last set password; a null p
     * throws NullPointerException.
     */
    public boolean checkPassword(String p){
        return p.equals(password);
    }

    private void setPasswordTypeFinal(int tr){
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("passwordType",tr).commit();
    }

    public void setTempPassword(boolean temp){
        tempPassword = temp;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("tempPassword",tempPassword).commit();
        // Clearing the temporary flag is the step that commits the in-memory passwordType, so
        // setPassword(type, pwd) followed by setTempPassword(false) is what makes HasProtection
        // return true.
        if (!temp){
            context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("passwordType",passwordType).commit();
        }
    }

    public void setPassword(int passwordType, String password){
        // A type of -1 clears the password and the type, and marks the password temporary
        // again.
        if (passwordType == -1){
            setPasswordType(-1);
            setPassword("");
            setPasswordTypeFinal(-1);
            setTempPassword(true);
        } else {
            setPasswordType(passwordType);
            setPassword(password);
        }
    }

    /**
     * Returns the stored password, for the restore mail too.
     */
    public String getPassword(boolean restore){
        return password;
    }

    /**
     * Reads the stored type directly rather than a Password instance, so only committed values
     * count; any type other than -1 means protected.
     */
    public static boolean HasProtection(Activity context){
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("passwordType",-1)!=-1;
    }
}
