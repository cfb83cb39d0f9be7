/*
 * Exposes a player's job and five job levels to PlaceholderAPI under the ajobs identifier, so
 * placeholders such as %ajobs_job% or %ajobs_miner% resolve through onPlaceholderRequest. It reads
 * the values from Main and formats levels to two decimals. The metadata methods report the
 * plugin's authors and version, and persist keeps the expansion registered across PlaceholderAPI
 * reloads.
 */
package andrzej.pl.ajobs.main;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class PlaceholderHook extends PlaceholderExpansion {
    private Main plugin;

    public PlaceholderHook(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean persist(){
        return true;
    }

    @Override
    public boolean canRegister(){
        return true;
    }

    @Override
    public String getAuthor(){
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    public String getIdentifier(){
        return "ajobs";
    }

    @Override
    public String getVersion(){
        return plugin.getDescription().getVersion();
    }

    private final Pattern hexPattern = Pattern.compile("<#([A-Fa-f0-9]){6}>");

    /**
     * Each <#RRGGBB> tag becomes the Bungee hex colour built from "#RRGGBB", then & codes are
     * translated. The matcher is recreated after every swap because the string changed, and the
     * loop ends once no tag is left. For example, "<#FF0000>Hi" becomes the red colour code
     * followed by Hi.
     */
    public String colorHex(String message) {
        Matcher matcher = hexPattern.matcher(message);
        while (matcher.find()) {
            final ChatColor hexColor = ChatColor.of(matcher.group().substring(1, matcher.group().length() - 1));
            final String before = message.substring(0, matcher.start());
            final String after = message.substring(matcher.end());
            message = before + hexColor + after;
            matcher = hexPattern.matcher(message);
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier){
        // Identifiers are matched case-insensitively. Unknown ones return null, which
        // PlaceholderAPI treats as not handled. Without a player there are no stats to show.
        if(player == null){
            return "";
        }
        if(identifier.equalsIgnoreCase("job")){
            // The job name is returned as stored, with no formatting.
            return Main.getInstance().getJob(player.getName());
        }
        if(identifier.equalsIgnoreCase("miner")){
            // Levels are stored as strings. They are parsed and shown with two decimals, so "2.1"
            // becomes "2.10", and a value that is not a number makes parseDouble throw.
            DecimalFormat format = new DecimalFormat("0.00");
            return format.format(Double.parseDouble(Main.getInstance().getMiner(player.getName())));
        }
        if(identifier.equalsIgnoreCase("digger")){
            DecimalFormat format = new DecimalFormat("0.00");
            return format.format(Double.parseDouble(Main.getInstance().getDigger(player.getName())));
        }
        if(identifier.equalsIgnoreCase("hunter")){
            DecimalFormat format = new DecimalFormat("0.00");
            return format.format(Double.parseDouble(Main.getInstance().getHunter(player.getName())));
        }
        if(identifier.equalsIgnoreCase("farmer")){
            DecimalFormat format = new DecimalFormat("0.00");
            return format.format(Double.parseDouble(Main.getInstance().getFarmer(player.getName())));
        }
        if(identifier.equalsIgnoreCase("woodcutter")){
            DecimalFormat format = new DecimalFormat("0.00");
            return format.format(Double.parseDouble(Main.getInstance().getWoodcutter(player.getName())));
        }
        return null;
    }
}
