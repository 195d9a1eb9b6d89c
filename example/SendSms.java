// Sends one SMS as a caller does and prints the JSON that comes back.
// Args: phone content businessId key externalChannel [test]
import com.melvetor.smssend.sender.SelfSender;
import com.melvetor.smssend.sender.Sender;

public class SendSms {
    public static void main(String[] args) throws Exception {
        Sender sender = new SelfSender();
        if (args.length > 5 && "test".equals(args[5])) {
            System.out.println(sender.sendTest(args[1], args[0], args[2], args[3], args[4]));
        } else {
            System.out.println(sender.send(args[1], args[0], args[2], args[3], args[4]));
        }
    }
}
